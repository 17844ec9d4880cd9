/*
 * Injects a MessagesFragment. The WallFragment2 injector fills the inherited fields first, and
 * then three providers supply the conversations repository, the requests repository and the
 * conversation subject. The dependencies live in public final fields set once by the constructor
 * or create, so the injector can be reused across fragments.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject;
import uk.co.valroro.domain.friendsandmessages.MessagesFragment;

public final class MessagesFragmentInjector implements MembersInjector<MessagesFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FriendService> interactorProvider;
  public final Provider<FmConversationSubject> subjectProvider;

  public MessagesFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider, Provider<FmConversationSubject> subjectProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
    this.interactorProvider = interactorProvider;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // A null fragment throws NullPointerException before the base injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first, and then the three fields declared on MessagesFragment.
    baseInjector.injectMembers(instance);
    // presenterProvider feeds conversationsRepository, interactorProvider feeds requestsRepository
    // and subjectProvider feeds fmConversationSubject; each provider is asked once per call.
    instance.conversationsRepository = presenterProvider.get();
    instance.requestsRepository = interactorProvider.get();
    instance.fmConversationSubject = subjectProvider.get();
  }

  /**
   * Passes the base injector and the three providers to the constructor unchanged.
   */
  public static MembersInjector<MessagesFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider, Provider<FmConversationSubject> subjectProvider) {
    return new MessagesFragmentInjector(baseInjector, presenterProvider, interactorProvider, subjectProvider);
  }
}
