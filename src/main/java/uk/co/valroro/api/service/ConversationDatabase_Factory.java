/*
 * Supplies ConversationDatabase instances to Dagger. Each get() call constructs a new object with
 * the no-argument constructor and passes it through membersInjector before returning it, so two
 * calls never share an instance. The static create method only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ConversationDatabase_Factory implements Factory<ConversationDatabase> {
  public final MembersInjector<ConversationDatabase> membersInjector;

  public ConversationDatabase_Factory(MembersInjector<ConversationDatabase> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ConversationDatabase get() {
    ConversationDatabase instance = new ConversationDatabase();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ConversationDatabase> create(MembersInjector<ConversationDatabase> membersInjector) {
    return new ConversationDatabase_Factory(membersInjector);
  }
}
