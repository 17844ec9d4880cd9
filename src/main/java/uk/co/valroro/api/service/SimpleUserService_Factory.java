/*
 * Dagger factory for SimpleUserService. Each get() builds a new instance with the no-argument
 * constructor and injects its fields before handing it out.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SimpleUserService_Factory implements Factory<SimpleUserService> {
  public final MembersInjector<SimpleUserService> membersInjector;

  public SimpleUserService_Factory(MembersInjector<SimpleUserService> membersInjector) {  
    this.membersInjector = membersInjector;
  }

  @Override
  public SimpleUserService get() {
    SimpleUserService instance = new SimpleUserService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SimpleUserService> create(MembersInjector<SimpleUserService> membersInjector) {    return new SimpleUserService_Factory(membersInjector);  }
}
