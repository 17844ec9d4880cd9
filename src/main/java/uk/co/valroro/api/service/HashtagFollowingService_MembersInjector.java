/*
 * Completes a HashtagFollowingService by first running the injector for its
 * UncachedService<HashTagFollowingResponse, Object> supertype, whose parameter type is plain
 * Object. It then assigns discipleApi from the provider. The matching factory applies this to
 * every instance it makes.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.HashTagFollowingResponse;

public final class HashtagFollowingService_MembersInjector implements MembersInjector<HashtagFollowingService> {
  public final MembersInjector<UncachedService<HashTagFollowingResponse, Object>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public HashtagFollowingService_MembersInjector(MembersInjector<UncachedService<HashTagFollowingResponse, Object>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(HashtagFollowingService instance) {
    // A null instance ends the call with NullPointerException before either step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned last, after the supertype members, using a value fetched from the provider on each
    // call.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<HashtagFollowingService> create(MembersInjector<UncachedService<HashTagFollowingResponse, Object>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new HashtagFollowingService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
