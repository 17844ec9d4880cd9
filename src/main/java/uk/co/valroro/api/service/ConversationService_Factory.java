/*
 * Hands out ConversationService objects for Dagger. get() builds a fresh instance with the empty
 * constructor and runs membersInjector on it, so each call returns a separate, fully injected
 * object. The static create method only calls the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationService_Factory implements Factory<ConversationService> {
  public final MembersInjector<ConversationService> membersInjector;

  public ConversationService_Factory(MembersInjector<ConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationService get() {
    ConversationService instance = new ConversationService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConversationService> create(MembersInjector<ConversationService> membersInjector) {
    return new ConversationService_Factory(membersInjector);
  }
}
