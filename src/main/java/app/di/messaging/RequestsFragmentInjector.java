/*
 * Injects a RequestsFragment. The WallFragment2 injector fills the inherited fields first, and
 * then three providers supply the requests repository, the conversations repository and the
 * notification subject. Unlike the messages injector, this constructor takes the FriendService
 * provider before the ConversationService provider, so callers must pass them in that order.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject;
import uk.co.valroro.domain.friendsandmessages.RequestsFragment;

public final class RequestsFragmentInjector implements MembersInjector<RequestsFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<FriendService> interactorProvider;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FmNotificationMsgSubject> subjectProvider;

  /**
   * Argument order here is interactorProvider, then presenterProvider, then subjectProvider;
   * swapping the two service providers would not compile, because their Provider types differ.
   */
  public RequestsFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<FriendService> interactorProvider, Provider<ConversationService> presenterProvider, Provider<FmNotificationMsgSubject> subjectProvider) {
    this.baseInjector = baseInjector;
    this.interactorProvider = interactorProvider;
    this.presenterProvider = presenterProvider;
    this.subjectProvider = subjectProvider;
  }

  @Override
  public void injectMembers(RequestsFragment instance) {
    // A null fragment is rejected before any injection takes place.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // interactorProvider feeds requestsRepository, presenterProvider feeds conversationsRepository
    // and subjectProvider feeds fmNotificationMsgSubject, each fetched once per call.
    instance.requestsRepository = interactorProvider.get();
    instance.conversationsRepository = presenterProvider.get();
    instance.fmNotificationMsgSubject = subjectProvider.get();
  }

  /**
   * Keeps the constructor's argument order, with FriendService before ConversationService.
   */
  public static MembersInjector<RequestsFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<FriendService> interactorProvider, Provider<ConversationService> presenterProvider, Provider<FmNotificationMsgSubject> subjectProvider) {
    return new RequestsFragmentInjector(baseInjector, interactorProvider, presenterProvider, subjectProvider);
  }
}
