/*
 * Supplies GroupSearchService objects to Dagger: each get() constructs one with the no-argument
 * constructor and runs the members injector on it before handing it out.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class GroupSearchService_Factory implements Factory<GroupSearchService> {
  public final MembersInjector<GroupSearchService> membersInjector;

  public GroupSearchService_Factory(MembersInjector<GroupSearchService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public GroupSearchService get() {
    GroupSearchService service = new GroupSearchService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static entry point that wraps the given injector; it does the same as calling the constructor.
   */
  public static Factory<GroupSearchService> create(MembersInjector<GroupSearchService> membersInjector) {
    return new GroupSearchService_Factory(membersInjector);
  }
}
