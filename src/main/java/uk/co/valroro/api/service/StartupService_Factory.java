/*
 * Dagger factory for StartupService. Each get() builds a new instance, whose constructor creates
 * its messaging instantiator, and then injects the remaining fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class StartupService_Factory implements Factory<StartupService> {
  public final MembersInjector<StartupService> membersInjector;

  public StartupService_Factory(MembersInjector<StartupService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public StartupService get() {
    StartupService instance = new StartupService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StartupService> create(MembersInjector<StartupService> membersInjector) {    return new StartupService_Factory(membersInjector);  }
}
