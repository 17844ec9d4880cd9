/*
 * Fills a ConversationService for Dagger. injectMembers delegates the
 * UncachedService<Conversation, Long> part to the supertype injector, then sets discipleApi and
 * conversationDatabase from their providers, asking each provider on every call. The static create
 * method only wraps the constructor and keeps the three collaborators for later calls.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversation;

public final class ConversationService_MembersInjector
    implements MembersInjector<ConversationService> {
  /**
   * Sets the fields inherited from UncachedService, which this injector does not touch directly.
   */
  public final MembersInjector<UncachedService<Conversation, Long>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<ConversationDatabase> conversationDatabaseProvider;

  public ConversationService_MembersInjector(
      MembersInjector<UncachedService<Conversation, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
  }

  @Override
  public void injectMembers(ConversationService instance) {
    // A null target throws NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection comes first, so inherited state is set before the subclass fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationDatabase = conversationDatabaseProvider.get();
  }

  public static MembersInjector<ConversationService> create(
      MembersInjector<UncachedService<Conversation, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider) {
    return new ConversationService_MembersInjector(
        supertypeInjector, discipleApiProvider, conversationDatabaseProvider);
  }
}
