/*
 * Completes a CreateMessageService after construction by filling its fields in a fixed order. The
 * UncachedService part goes first, through the delegated supertype injector. Then discipleApi and
 * conversationsService are each set from their own provider. The static create method bundles the
 * three dependencies into one injector, which the service factory then uses.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateMessageParams;
import uk.co.valroro.model.Message;

public final class CreateMessageService_MembersInjector implements MembersInjector<CreateMessageService> {
  /**
   * Handles the fields declared on UncachedService<Message, CreateMessageParams>; this class sets
   * only the two subclass fields itself.
   */
  public final MembersInjector<UncachedService<Message, CreateMessageParams>>
      supertypeInjector;
  public final Provider<DiscipleApi> discipleApiProvider;
  public final Provider<ConversationsService> conversationsServiceProvider;

  public CreateMessageService_MembersInjector(
      MembersInjector<UncachedService<Message, CreateMessageParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationsService> conversationsServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.conversationsServiceProvider = conversationsServiceProvider;
  }

  @Override
  public void injectMembers(CreateMessageService instance) {
    // Rejects a null target before any provider is invoked, so no dependency is fetched for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection precedes the subclass fields, so base state is ready before the API and
    // conversation service are attached.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // Each provider is asked once per injection; whether it hands back a shared or a new
    // ConversationsService depends on the provider.
    instance.conversationsService = conversationsServiceProvider.get();
  }

  public static MembersInjector<CreateMessageService> create(
      MembersInjector<UncachedService<Message, CreateMessageParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<ConversationsService> conversationsServiceProvider) {
    return new CreateMessageService_MembersInjector(
        supertypeInjector, discipleApiProvider, conversationsServiceProvider);
  }
}
