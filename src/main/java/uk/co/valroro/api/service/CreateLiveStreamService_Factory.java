/*
 * Hands out CreateLiveStreamService objects for Dagger. Every get() call constructs a new service
 * and runs membersInjector on it before returning, so callers never share an instance. The static
 * create method only wraps the constructor and keeps the injector.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateLiveStreamService_Factory implements Factory<CreateLiveStreamService> {
  public final MembersInjector<CreateLiveStreamService> membersInjector;

  public CreateLiveStreamService_Factory(MembersInjector<CreateLiveStreamService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateLiveStreamService get() {
    CreateLiveStreamService instance = new CreateLiveStreamService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CreateLiveStreamService> create(MembersInjector<CreateLiveStreamService> membersInjector) {
    return new CreateLiveStreamService_Factory(membersInjector);
  }
}
