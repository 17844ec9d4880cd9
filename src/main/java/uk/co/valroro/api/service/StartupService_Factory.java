package uk.co.valroro.api.service;

import j.b.a;

/**
 * Builds a StartupService, whose constructor creates its messaging helper, then injects it.
 */
public final class StartupService_Factory implements a<StartupService> {
  public final j.a<StartupService> membersInjector;

  public StartupService_Factory(j.a<StartupService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public StartupService get() {
    // The constructor runs before injection, so it cannot use any injected field.
    StartupService instance = new StartupService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<StartupService> create(j.a<StartupService> membersInjector) {    return new StartupService_Factory(membersInjector);  }
}
