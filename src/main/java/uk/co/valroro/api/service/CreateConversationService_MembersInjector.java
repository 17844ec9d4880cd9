/*
 * Fills a CreateConversationService for Dagger. injectMembers runs the BaseService<Conversation,
 * CreateConversationRequest> supertype injector first, then assigns discipleApi,
 * conversationDatabase and messagesService from their providers, asking each on every call. The
 * scheduler field is not set here, so the value set when the object was built stays. The static
 * create method only wraps the constructor and keeps the four collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.model.Conversation;

public final class CreateConversationService_MembersInjector
    implements MembersInjector<CreateConversationService> {
  /**
   * Sets the fields inherited from BaseService, which this injector does not assign itself.
   */
  public final MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<ConversationDatabase> conversationDatabaseProvider;
  public final Provider<MessagesService> messagesServiceProvider;

  public CreateConversationService_MembersInjector(
      MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider,
      Provider<MessagesService> messagesServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationDatabaseProvider = conversationDatabaseProvider;
    this.messagesServiceProvider = messagesServiceProvider;
  }

  @Override
  public void injectMembers(CreateConversationService instance) {
    // A null target throws NullPointerException before any of the three providers is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype part is injected first, so inherited fields are set before the service's own
    // collaborators are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.conversationDatabase = conversationDatabaseProvider.get();
    // messagesService must be set before doWork runs, because doWork calls it for each created
    // conversation.
    instance.messagesService = messagesServiceProvider.get();
  }

  public static MembersInjector<CreateConversationService> create(
      MembersInjector<BaseService<Conversation, CreateConversationRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationDatabase> conversationDatabaseProvider,
      Provider<MessagesService> messagesServiceProvider) {
    return new CreateConversationService_MembersInjector(
        supertypeInjector, discipleApiProvider, conversationDatabaseProvider, messagesServiceProvider);
  }
}
