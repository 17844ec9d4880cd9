/*
 * Creates GroupService instances for Dagger, constructing each one directly and passing it through
 * the members injector so its fields are set before get() returns.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupService_Factory implements Factory<GroupService> {
  public final MembersInjector<GroupService> membersInjector;

  public GroupService_Factory(MembersInjector<GroupService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupService get() {
    // A new object is made on every call; no instance is reused.
    GroupService service = new GroupService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<GroupService> create(MembersInjector<GroupService> membersInjector) {
    return new GroupService_Factory(membersInjector);
  }
}
