/*
 * Creates IgnoreFriendRequestService objects for Dagger. get() calls the no-argument constructor,
 * then the members injector sets discipleApi and any inherited members before the service is
 * returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class IgnoreFriendRequestService_Factory implements Factory<IgnoreFriendRequestService> {
  public final MembersInjector<IgnoreFriendRequestService> membersInjector;

  public IgnoreFriendRequestService_Factory(MembersInjector<IgnoreFriendRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public IgnoreFriendRequestService get() {
    // A fresh instance is made on each call; nothing is cached.
    IgnoreFriendRequestService service = new IgnoreFriendRequestService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<IgnoreFriendRequestService> create(MembersInjector<IgnoreFriendRequestService> membersInjector) {
    return new IgnoreFriendRequestService_Factory(membersInjector);
  }
}
