/*
 * Creates CancelFriendRequestService instances for Dagger. Each get call constructs a new instance
 * with the no-argument constructor and runs the stored members injector on it, so the returned
 * service already has its inherited and own fields set.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CancelFriendRequestService_Factory implements Factory<CancelFriendRequestService> {
  public final MembersInjector<CancelFriendRequestService> membersInjector;

  public CancelFriendRequestService_Factory(
      MembersInjector<CancelFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CancelFriendRequestService get() {
    CancelFriendRequestService instance = new CancelFriendRequestService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CancelFriendRequestService> create(
      MembersInjector<CancelFriendRequestService> membersInjector) {
    return new CancelFriendRequestService_Factory(membersInjector);
  }
}
