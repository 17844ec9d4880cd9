/*
 * Creates RegisterService objects on demand. get makes a fresh instance with the no-argument
 * constructor, injects its members through the stored injector and returns it, so two get calls
 * never return the same instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RegisterService_Factory implements Factory<RegisterService> {
  public final MembersInjector<RegisterService> membersInjector;
  
  public RegisterService_Factory(MembersInjector<RegisterService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RegisterService get() {
    RegisterService instance = new RegisterService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RegisterService> create(
      MembersInjector<RegisterService> membersInjector) {
    return new RegisterService_Factory(membersInjector);
  }
}
