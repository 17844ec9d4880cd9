/*
 * Produces CreateConversationService objects for Dagger. get() constructs a fresh instance,
 * including its own scheduler, and runs membersInjector on it before returning. Each call
 * therefore gives a separate service. The static create method only calls the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class CreateConversationService_Factory implements Factory<CreateConversationService> {
  public final MembersInjector<CreateConversationService> membersInjector;

  public CreateConversationService_Factory(MembersInjector<CreateConversationService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public CreateConversationService get() {
    CreateConversationService instance = new CreateConversationService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<CreateConversationService> create(MembersInjector<CreateConversationService> membersInjector) {
    return new CreateConversationService_Factory(membersInjector);
  }
}
