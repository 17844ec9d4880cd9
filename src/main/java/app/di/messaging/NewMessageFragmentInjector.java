/*
 * Injects a NewMessageFragment. The WallFragment2 injector fills the inherited fields first, and
 * then two providers supply the conversation and request fields. The dependencies are set once in
 * public final fields through the constructor or create.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.domain.friendsandmessages.NewMessageFragment;

public final class NewMessageFragmentInjector implements MembersInjector<NewMessageFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FriendService> interactorProvider;

  public NewMessageFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(NewMessageFragment instance) {
    // Rejecting null up front keeps every provider and the base injector from being called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // presenterProvider feeds conversationsRepository and interactorProvider feeds
    // requestsRepository, each fetched once per injectMembers call.
    instance.conversationsRepository = presenterProvider.get();
    instance.requestsRepository = interactorProvider.get();
  }

  /**
   * Calls the constructor with the same three arguments in the same order.
   */
  public static MembersInjector<NewMessageFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    return new NewMessageFragmentInjector(baseInjector, presenterProvider, interactorProvider);
  }
}
