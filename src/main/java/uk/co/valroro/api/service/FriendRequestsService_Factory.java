/*
 * Produces FriendRequestsService instances. get constructs a new service and runs the members
 * injector on it before returning, so each call gives a fresh object whose fields are filled.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendRequestsService_Factory implements Factory<FriendRequestsService> {
  public final MembersInjector<FriendRequestsService> membersInjector;

  public FriendRequestsService_Factory(
      MembersInjector<FriendRequestsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FriendRequestsService get() {
    FriendRequestsService service = new FriendRequestsService();
    // Until this call completes, discipleApi on the new service is null and doWork cannot run.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<FriendRequestsService> create(
      MembersInjector<FriendRequestsService> membersInjector) {
    return new FriendRequestsService_Factory(membersInjector);
  }
}
