/*
 * Supplies CreateAvatarService objects for Dagger. get() constructs a new instance and passes it
 * through membersInjector before returning it, so each call yields a separate injected service.
 * The static create method only calls the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateAvatarService_Factory implements Factory<CreateAvatarService> {
  public final MembersInjector<CreateAvatarService> membersInjector;

  public CreateAvatarService_Factory(MembersInjector<CreateAvatarService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateAvatarService get() {
    CreateAvatarService instance = new CreateAvatarService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CreateAvatarService> create(MembersInjector<CreateAvatarService> membersInjector) {
    return new CreateAvatarService_Factory(membersInjector);
  }
}
