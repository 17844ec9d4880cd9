package uk.co.valroro.api.service;

import j.b.a;

/**
 * Produces a new, fully injected SimpleUserService on each get.
 */
public final class SimpleUserService_Factory implements a<SimpleUserService> {
  public final j.a<SimpleUserService> membersInjector;

  public SimpleUserService_Factory(j.a<SimpleUserService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SimpleUserService get() {
    SimpleUserService instance = new SimpleUserService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static a<SimpleUserService> create(j.a<SimpleUserService> membersInjector) {    return new SimpleUserService_Factory(membersInjector);  }
}
