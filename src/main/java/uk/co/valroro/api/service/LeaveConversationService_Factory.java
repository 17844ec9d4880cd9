/*
 * Creates LeaveConversationService objects for Dagger. Each is built with the no-argument
 * constructor and passed to the members injector before get() returns it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LeaveConversationService_Factory implements Factory<LeaveConversationService> {
  public final MembersInjector<LeaveConversationService> membersInjector;

  public LeaveConversationService_Factory(MembersInjector<LeaveConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LeaveConversationService get() {
    LeaveConversationService service = new LeaveConversationService();
    // Injection must happen before the service is used, because the constructor alone leaves
    // discipleApi unset.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<LeaveConversationService> create(MembersInjector<LeaveConversationService> membersInjector) {
    return new LeaveConversationService_Factory(membersInjector);
  }
}
