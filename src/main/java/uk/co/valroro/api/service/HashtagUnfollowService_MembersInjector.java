/*
 * Injects a HashtagUnfollowService, whose supertype is UncachedService<String, String>. The
 * supertype injector runs on the instance first, then discipleApi is assigned from the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class HashtagUnfollowService_MembersInjector implements MembersInjector<HashtagUnfollowService> {
  public final MembersInjector<UncachedService<String, String>> supertypeInjector;
  /**
   * Queried on every injectMembers call for the DiscipleApi to assign.
   */
  public final Provider<DiscipleApi> discipleApiProvider;

  public HashtagUnfollowService_MembersInjector(MembersInjector<UncachedService<String, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagUnfollowService instance) {
    // Null is rejected with NullPointerException before any injection begins.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Returns a new injector over the given supertype injector and provider.
   */
  public static MembersInjector<HashtagUnfollowService> create(MembersInjector<UncachedService<String, String>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new HashtagUnfollowService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
