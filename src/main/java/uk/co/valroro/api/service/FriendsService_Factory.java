/*
 * Produces FriendsService instances. get builds a new service with the no-argument constructor and
 * injects its fields, so each call returns a separate, filled object.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class FriendsService_Factory implements Factory<FriendsService> {
  public final MembersInjector<FriendsService> membersInjector;

  public FriendsService_Factory(MembersInjector<FriendsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public FriendsService get() {
    FriendsService service = new FriendsService();
    // Until injection finishes, discipleApi is null and doWork would fail.
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<FriendsService> create(
      MembersInjector<FriendsService> membersInjector) {
    return new FriendsService_Factory(membersInjector);
  }
}
