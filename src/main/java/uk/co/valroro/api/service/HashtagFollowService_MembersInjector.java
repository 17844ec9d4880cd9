/*
 * Injects a HashtagFollowService. The injector for its UncachedService<Response, String> supertype
 * runs first, where Response is the Retrofit client response, and discipleApi is then taken from
 * the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class HashtagFollowService_MembersInjector implements MembersInjector<HashtagFollowService> {
  public final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  /**
   * Source of the DiscipleApi that is assigned on each injection.
   */
  public final Provider<DiscipleApi> discipleApiProvider;

  public HashtagFollowService_MembersInjector(MembersInjector<UncachedService<Response, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagFollowService instance) {
    // Null targets are rejected before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Wraps the given collaborators in a new injector.
   */
  public static MembersInjector<HashtagFollowService> create(MembersInjector<UncachedService<Response, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new HashtagFollowService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
