/*
 * Injects an FmPagerFragment. The BasePagerFragment injector fills the inherited fields first, and
 * then two providers supply the conversation and request fields. The dependencies are fixed in
 * public final fields by the constructor or by create.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import app.comment.ui.BasePagerFragment;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.domain.friendsandmessages.FmPagerFragment;

public final class FmPagerFragmentInjector implements MembersInjector<FmPagerFragment> {
  public final MembersInjector<BasePagerFragment> baseInjector;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FriendService> interactorProvider;

  public FmPagerFragmentInjector(MembersInjector<BasePagerFragment> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    this.baseInjector = baseInjector;
    this.presenterProvider = presenterProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(FmPagerFragment instance) {
    // Null is rejected before any injection, so no provider is called for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // presenterProvider feeds conversationsRepository and interactorProvider feeds
    // requestsRepository; each get runs once per injectMembers call.
    instance.conversationsRepository = presenterProvider.get();
    instance.requestsRepository = interactorProvider.get();
  }

  /**
   * Equivalent to calling the constructor with the same three arguments.
   */
  public static MembersInjector<FmPagerFragment> create(MembersInjector<BasePagerFragment> baseInjector, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider) {
    return new FmPagerFragmentInjector(baseInjector, presenterProvider, interactorProvider);
  }
}
