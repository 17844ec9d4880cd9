/*
 * Injects a FriendsFragment. The WallFragment2 injector fills the inherited fields first, and then
 * two providers supply the conversation and request fields. The base injector and the providers
 * are set once through the constructor or create.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.domain.friendsandmessages.FriendsFragment;

public final class FriendsFragmentInjector implements MembersInjector<FriendsFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FriendService> interactorProvider;

  public FriendsFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(FriendsFragment instance) {
    // The null check precedes everything else, so a null fragment causes no provider calls.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // The singular conversationRepository receives presenterProvider's value and
    // requestsRepository receives interactorProvider's value, each fetched once per call.
    instance.conversationRepository = presenterProvider.get();
    instance.requestsRepository = interactorProvider.get();
  }

  /**
   * Calls the constructor with its three arguments in the same order.
   */
  public static MembersInjector<FriendsFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    return new FriendsFragmentInjector(baseInjector, presenterProvider, interactorProvider);
  }
}
