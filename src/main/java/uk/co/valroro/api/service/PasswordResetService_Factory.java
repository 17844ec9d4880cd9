/*
 * Creates PasswordResetService objects for the dependency graph. get constructs a new service and
 * runs the members injector on it before returning it, and create wraps a given injector in this
 * factory.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class PasswordResetService_Factory implements Factory<PasswordResetService> {
  public final dagger.MembersInjector<PasswordResetService> membersInjector;

  public PasswordResetService_Factory(dagger.MembersInjector<PasswordResetService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PasswordResetService get() {
    // A distinct instance on every call; nothing is cached.
    PasswordResetService service = new PasswordResetService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<PasswordResetService> create(dagger.MembersInjector<PasswordResetService> membersInjector) {
    return new PasswordResetService_Factory(membersInjector);
  }
}
