/*
 * Fills a CancelFriendRequestService's fields. The supertype injector first sets the fields
 * inherited from UncachedService<Long, Long>, and then discipleApi is taken from its provider. A
 * null instance is rejected with a NullPointerException before anything else runs.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class CancelFriendRequestService_MembersInjector implements MembersInjector<CancelFriendRequestService> {
  public final MembersInjector<UncachedService<Long, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public CancelFriendRequestService_MembersInjector(
      MembersInjector<UncachedService<Long, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CancelFriendRequestService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, so discipleApi is the last field assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<CancelFriendRequestService> create(
      MembersInjector<UncachedService<Long, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new CancelFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
