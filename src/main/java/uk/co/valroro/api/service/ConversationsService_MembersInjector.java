/*
 * Injects a ConversationsService for Dagger. injectMembers passes the instance to the
 * BaseService<Conversations, Object> supertype injector first, then sets discipleApi and
 * conversationDatabase from their providers, which are asked on each call. The static create
 * method only wraps the constructor and stores the three collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversations;

public final class ConversationsService_MembersInjector
    implements MembersInjector<ConversationsService> {
  /**
   * Sets the fields declared on BaseService, which this injector does not assign itself.
   */
  public final MembersInjector<BaseService<Conversations, Object>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<ConversationDatabase> conversationDatabaseProvider;

  public ConversationsService_MembersInjector(
      MembersInjector<BaseService<Conversations, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
  }

  @Override
  public void injectMembers(ConversationsService instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go in first, so the service's own fields are set on an instance whose
    // supertype part is already filled.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationDatabase = conversationDatabaseProvider.get();
  }

  public static MembersInjector<ConversationsService> create(
      MembersInjector<BaseService<Conversations, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider) {
    return new ConversationsService_MembersInjector(
        supertypeInjector, discipleApiProvider, conversationDatabaseProvider);
  }
}
