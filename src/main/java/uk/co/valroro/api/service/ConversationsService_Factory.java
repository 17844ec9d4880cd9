/*
 * Produces ConversationsService instances for Dagger. Every get() call constructs a new service
 * with the no-argument constructor and runs membersInjector on it before returning, so no instance
 * is reused across calls. The static create method only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationsService_Factory implements Factory<ConversationsService> {
  public final MembersInjector<ConversationsService> membersInjector;

  public ConversationsService_Factory(MembersInjector<ConversationsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationsService get() {
    ConversationsService instance = new ConversationsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConversationsService> create(MembersInjector<ConversationsService> membersInjector) {
    return new ConversationsService_Factory(membersInjector);
  }
}
