/*
 * Injects a ChatFragment. After the WallFragment2 injector fills the inherited fields of the same
 * instance, five providers each supply one of the fragment's own fields. The base injector and the
 * providers are captured in public final fields by the constructor or by create. Each
 * injectMembers call asks every provider again, so one injector can serve many fragments.
 */
package app.di.messaging;

import app.conversation.repo.ConversationService;
import app.friendrequests.FriendService;
import w.a.b.l.d.b.logging.Logger2;
import app.comment.ui.WallFragment2;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject;
import uk.co.valroro.domain.friendsandmessages.ChatFragment;

public final class ChatFragmentInjector implements MembersInjector<ChatFragment> {
  public final MembersInjector<WallFragment2> baseInjector;
  public final Provider<FmNotificationMsgSubject> subjectProvider;
  public final Provider<ConversationService> presenterProvider;
  public final Provider<FriendService> interactorProvider;
  public final Provider<StartupService> startupServiceProvider;
  public final Provider<Logger2> routerProvider;

  public ChatFragmentInjector(MembersInjector<WallFragment2> baseInjector, Provider<FmNotificationMsgSubject> subjectProvider, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider, Provider<StartupService> startupServiceProvider, Provider<Logger2> routerProvider) {
    this.baseInjector = baseInjector;
    this.subjectProvider = subjectProvider;
    this.presenterProvider = presenterProvider;
    this.interactorProvider = interactorProvider;
    this.startupServiceProvider = startupServiceProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // Rejecting null first means no provider is called and the base injector is never reached for
    // a null fragment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the five fields declared on ChatFragment, which are then
    // assigned in the order listed.
    baseInjector.injectMembers(instance);
    // subjectProvider feeds fmNotificationMsgSubject, presenterProvider feeds
    // conversationsRepository, interactorProvider feeds requestsRepository, startupServiceProvider
    // feeds startupService and routerProvider feeds discipleLogger.
    instance.fmNotificationMsgSubject = subjectProvider.get();
    instance.conversationsRepository = presenterProvider.get();
    instance.requestsRepository = interactorProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.discipleLogger = routerProvider.get();
  }

  /**
   * A thin factory that passes its six arguments, in constructor order, straight to the
   * constructor.
   */
  public static MembersInjector<ChatFragment> create(MembersInjector<WallFragment2> baseInjector, Provider<FmNotificationMsgSubject> subjectProvider, Provider<ConversationService> presenterProvider, Provider<FriendService> interactorProvider, Provider<StartupService> startupServiceProvider, Provider<Logger2> routerProvider) {
    return new ChatFragmentInjector(baseInjector, subjectProvider, presenterProvider, interactorProvider, startupServiceProvider, routerProvider);
  }
}
