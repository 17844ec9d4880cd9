/*
 * Injects an IgnoreUserService. The UncachedService<IgnoreUserResponse, String> supertype injector
 * runs first, then the service's field, named api here rather than discipleApi, is set from
 * apiProvider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.IgnoreUserResponse;

public final class IgnoreUserService_MembersInjector implements MembersInjector<IgnoreUserService> {
  public final MembersInjector<UncachedService<IgnoreUserResponse, String>> supertypeInjector;
  /**
   * Queried once per injection.
   */
  public final Provider<DiscipleApi> apiProvider;

  public IgnoreUserService_MembersInjector(MembersInjector<UncachedService<IgnoreUserResponse, String>> supertypeInjector, Provider<DiscipleApi> apiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(IgnoreUserService instance) {
    // Null is rejected before any member is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Without this assignment doWork would dereference a null api.
    instance.api = apiProvider.get();
  }

  public static MembersInjector<IgnoreUserService> create(MembersInjector<UncachedService<IgnoreUserResponse, String>> supertypeInjector, Provider<DiscipleApi> apiProvider) {
    return new IgnoreUserService_MembersInjector(supertypeInjector, apiProvider);
  }
}
