/*
 * Completes a FriendRequestsService after construction. The UncachedService<FriendRequests, Void>
 * part is injected first by a delegated injector, then discipleApi is set from its provider. The
 * static create method packages the two dependencies for the factory.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.FriendRequests;

public final class FriendRequestsService_MembersInjector
    implements MembersInjector<FriendRequestsService> {
  public final MembersInjector<UncachedService<FriendRequests, Void>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;

  public FriendRequestsService_MembersInjector(
      MembersInjector<UncachedService<FriendRequests, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(FriendRequestsService instance) {
    // A null target throws before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields go first, so superclass state is ready before the API is attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<FriendRequestsService> create(
      MembersInjector<UncachedService<FriendRequests, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new FriendRequestsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
