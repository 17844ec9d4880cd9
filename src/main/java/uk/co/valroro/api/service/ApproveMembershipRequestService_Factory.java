/*
 * Supplies ApproveMembershipRequestService instances: each get builds one with the no-argument
 * constructor and runs the members injector on it, so every call returns a new, injected object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ApproveMembershipRequestService_Factory implements Factory<ApproveMembershipRequestService> {
  public final MembersInjector<ApproveMembershipRequestService> membersInjector;

  public ApproveMembershipRequestService_Factory(
      MembersInjector<ApproveMembershipRequestService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ApproveMembershipRequestService get() {
    ApproveMembershipRequestService instance = new ApproveMembershipRequestService();
    // Skipping this step would return a service whose API field is still unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ApproveMembershipRequestService> create(
      MembersInjector<ApproveMembershipRequestService> membersInjector) {
    return new ApproveMembershipRequestService_Factory(membersInjector);
  }
}
