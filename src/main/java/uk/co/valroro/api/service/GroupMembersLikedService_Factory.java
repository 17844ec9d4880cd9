/*
 * Builds GroupMembersLikedService instances for Dagger by calling the no-argument constructor and
 * then running the supplied members injector on the new object before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupMembersLikedService_Factory implements Factory<GroupMembersLikedService> {
  public final MembersInjector<GroupMembersLikedService> membersInjector;

  public GroupMembersLikedService_Factory(MembersInjector<GroupMembersLikedService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupMembersLikedService get() {
    // Each get() call constructs a fresh service and nothing is cached here, so two calls yield
    // two distinct objects.
    GroupMembersLikedService service = new GroupMembersLikedService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<GroupMembersLikedService> create(MembersInjector<GroupMembersLikedService> membersInjector) {
    return new GroupMembersLikedService_Factory(membersInjector);
  }
}
