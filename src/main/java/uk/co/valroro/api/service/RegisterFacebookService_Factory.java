/*
 * Supplies RegisterFacebookService objects. Each get call builds a new instance rather than
 * caching one, then passes it through the stored members injector before returning it. create is a
 * static shortcut to the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RegisterFacebookService_Factory implements Factory<RegisterFacebookService> {
  public final MembersInjector<RegisterFacebookService> membersInjector;
  
  public RegisterFacebookService_Factory(MembersInjector<RegisterFacebookService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RegisterFacebookService get() {
    RegisterFacebookService instance = new RegisterFacebookService();
    membersInjector.injectMembers(instance);
    return instance;
  }
  
  public static Factory<RegisterFacebookService> create(
      MembersInjector<RegisterFacebookService> membersInjector) {
    return new RegisterFacebookService_Factory(membersInjector);
  }
}
