/*
 * Produces GroupCancelJoinRequestService instances. get creates a new service with its no-argument
 * constructor and then runs the members injector on it. As a result, each call returns a distinct
 * object whose injected fields are filled; no instance is reused between calls.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupCancelJoinRequestService_Factory implements Factory<GroupCancelJoinRequestService> {
  public final MembersInjector<GroupCancelJoinRequestService> membersInjector;

  public GroupCancelJoinRequestService_Factory(
      MembersInjector<GroupCancelJoinRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupCancelJoinRequestService get() {
    GroupCancelJoinRequestService service = new GroupCancelJoinRequestService();
    // The service is returned only after injection, so callers never see it with unset fields.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<GroupCancelJoinRequestService> create(
      MembersInjector<GroupCancelJoinRequestService> membersInjector) {
    return new GroupCancelJoinRequestService_Factory(membersInjector);
  }
}
