/*
 * Fills an AcceptFriendRequestService's dependencies. It first lets the superclass injector set
 * the inherited members, then takes a value from each provider for the API client and friends
 * service fields. The factory calls injectMembers right after it constructs the service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Participant;

public final class AcceptFriendRequestService_MembersInjector implements MembersInjector<AcceptFriendRequestService> {
  public final MembersInjector<UncachedService<Participant, Participant>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<FriendsService> friendsServiceProvider;

  public AcceptFriendRequestService_MembersInjector(
      MembersInjector<UncachedService<Participant, Participant>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<FriendsService> friendsServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.friendsServiceProvider = friendsServiceProvider;
  }

  @Override
  public void injectMembers(AcceptFriendRequestService instance) {
    // A null target fails fast with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are set first, so inherited state is in place before this class's own
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.friendsService = friendsServiceProvider.get();
  }

  /**
   * Static builder that only passes its three arguments to the constructor; it does no validation.
   */
  public static MembersInjector<AcceptFriendRequestService> create(
      MembersInjector<UncachedService<Participant, Participant>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<FriendsService> friendsServiceProvider) {
    return new AcceptFriendRequestService_MembersInjector(supertypeInjector, discipleApiProvider, friendsServiceProvider);
  }
}
