/*
 * Creates ChangeDisplayNameService instances for Dagger. Each get call constructs a new instance
 * with the no-argument constructor, then applies the stored members injector so the service's
 * fields are filled before it is returned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChangeDisplayNameService_Factory implements Factory<ChangeDisplayNameService> {
  public final MembersInjector<ChangeDisplayNameService> membersInjector;

  public ChangeDisplayNameService_Factory(
      MembersInjector<ChangeDisplayNameService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ChangeDisplayNameService get() {
    ChangeDisplayNameService instance = new ChangeDisplayNameService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChangeDisplayNameService> create(
      MembersInjector<ChangeDisplayNameService> membersInjector) {
    return new ChangeDisplayNameService_Factory(membersInjector);
  }
}
