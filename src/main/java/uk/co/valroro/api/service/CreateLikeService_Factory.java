/*
 * Supplies CreateLikeService instances for Dagger. Each get() call builds a new service with the
 * empty constructor and passes it through membersInjector before returning it. The static create
 * method only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateLikeService_Factory implements Factory<CreateLikeService> {
  public final MembersInjector<CreateLikeService> membersInjector;

  public CreateLikeService_Factory(MembersInjector<CreateLikeService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateLikeService get() {
    CreateLikeService instance = new CreateLikeService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CreateLikeService> create(MembersInjector<CreateLikeService> membersInjector) {
    return new CreateLikeService_Factory(membersInjector);
  }
}
