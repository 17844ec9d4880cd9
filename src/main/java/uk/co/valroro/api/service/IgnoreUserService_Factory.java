/*
 * Builds IgnoreUserService instances for Dagger, constructing each one directly and running the
 * members injector on it so api is set before get() returns.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class IgnoreUserService_Factory implements Factory<IgnoreUserService> {
  public final MembersInjector<IgnoreUserService> membersInjector;

  public IgnoreUserService_Factory(MembersInjector<IgnoreUserService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public IgnoreUserService get() {
    IgnoreUserService service = new IgnoreUserService();
    membersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static wrapper that returns a new factory over the given injector.
   */
  public static Factory<IgnoreUserService> create(MembersInjector<IgnoreUserService> membersInjector) {
    return new IgnoreUserService_Factory(membersInjector);
  }
}
