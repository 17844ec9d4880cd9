/*
 * Dagger factory that creates an AcceptFriendRequestService with its no-argument constructor, then
 * has the members injector fill its fields before handing it out.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AcceptFriendRequestService_Factory implements Factory<AcceptFriendRequestService> {
  public final MembersInjector<AcceptFriendRequestService> membersInjector;

  public AcceptFriendRequestService_Factory(
      MembersInjector<AcceptFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public AcceptFriendRequestService get() {
    AcceptFriendRequestService instance = new AcceptFriendRequestService();
    // Injection must run before the return, because the service's API and friends fields are null
    // right after construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<AcceptFriendRequestService> create(
      MembersInjector<AcceptFriendRequestService> membersInjector) {
    return new AcceptFriendRequestService_Factory(membersInjector);
  }
}
