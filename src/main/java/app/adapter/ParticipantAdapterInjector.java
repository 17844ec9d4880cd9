/*
 * Dagger members injector for ParticipantAdapter. It delegates the ItemListAdapter<Participant>
 * members to superInjector, then sets the adapter's conversationService; create builds an instance
 * from the same two collaborators.
 */
package app.adapter;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.adapter.ParticipantAdapter;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.model.Participant;

public final class ParticipantAdapterInjector implements MembersInjector<ParticipantAdapter> {
  public final MembersInjector<ItemListAdapter<Participant>> superInjector;
  public final Provider<CreateConversationService> conversationServiceProvider;

  public ParticipantAdapterInjector(
      MembersInjector<ItemListAdapter<Participant>> superInjector,
      Provider<CreateConversationService> conversationServiceProvider) {
    this.superInjector = superInjector;
    this.conversationServiceProvider = conversationServiceProvider;
  }

  @Override
  public void injectMembers(ParticipantAdapter target) {
    // A null target fails fast with NullPointerException, so no provider is called for it.
    if (target == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members go first so that the subclass field set next is applied on top of them.
    superInjector.injectMembers(target);
    // The CreateConversationService comes from the provider each time injection runs, so sharing
    // depends on the provider's scope.
    target.conversationService = conversationServiceProvider.get();
  }

  public static MembersInjector<ParticipantAdapter> create(
      MembersInjector<ItemListAdapter<Participant>> superInjector,
      Provider<CreateConversationService> conversationServiceProvider) {
    return new ParticipantAdapterInjector(
      superInjector,
      conversationServiceProvider);
  }
}
