/*
 * Creates ChangeDisplayEmailService instances for Dagger. Each get call constructs a new instance
 * and runs the stored members injector on it before returning it, so every call yields a separate,
 * fully injected service.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ChangeDisplayEmailService_Factory implements Factory<ChangeDisplayEmailService> {
  public final MembersInjector<ChangeDisplayEmailService> membersInjector;

  public ChangeDisplayEmailService_Factory(
      MembersInjector<ChangeDisplayEmailService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ChangeDisplayEmailService get() {
    ChangeDisplayEmailService instance = new ChangeDisplayEmailService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ChangeDisplayEmailService> create(
      MembersInjector<ChangeDisplayEmailService> membersInjector) {
    return new ChangeDisplayEmailService_Factory(membersInjector);
  }
}
