/*
 * Hands out CreateCommentService instances for Dagger. Each get() call builds a new service with
 * the default constructor and runs membersInjector on it before returning, so calls never share an
 * object. The static create method only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateCommentService_Factory implements Factory<CreateCommentService> {
  public final MembersInjector<CreateCommentService> membersInjector;

  public CreateCommentService_Factory(MembersInjector<CreateCommentService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateCommentService get() {
    CreateCommentService instance = new CreateCommentService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CreateCommentService> create(MembersInjector<CreateCommentService> membersInjector) {
    return new CreateCommentService_Factory(membersInjector);
  }
}
