/*
 * Supplies a DeepLinkExecutor by resolving a post service, a group members service and three
 * conversation and notification subjects, then passing them to
 * AppComponent.provideDeepLinkExecutor. That method hands them to the executor's constructor in
 * the same order.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.members.PostService;
import app.members.api.GroupMembersService;

import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.disciple.core.deeplink.stats.FmConversationSubject;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject;

public final class DeepLinkExecutorFactory implements Factory<DeepLinkExecutor> {
  public final AppComponent component;
  public final Provider<PostService> postServiceProvider;
  public final Provider<GroupMembersService> groupMembersServiceProvider;
  public final Provider<FmConversationSubject> conversationSubjectProvider;
  public final Provider<FmNotificationCountSubject> notificationCountSubjectProvider;
  public final Provider<FmNotificationMsgSubject> notificationMsgSubjectProvider;

  public DeepLinkExecutorFactory(
      AppComponent component,
      Provider<PostService> postServiceProvider,
      Provider<GroupMembersService> groupMembersServiceProvider,
      Provider<FmConversationSubject> conversationSubjectProvider,
      Provider<FmNotificationCountSubject> notificationCountSubjectProvider,
      Provider<FmNotificationMsgSubject> notificationMsgSubjectProvider) {
    this.component = component;
    this.postServiceProvider = postServiceProvider;
    this.groupMembersServiceProvider = groupMembersServiceProvider;
    this.conversationSubjectProvider = conversationSubjectProvider;
    this.notificationCountSubjectProvider = notificationCountSubjectProvider;
    this.notificationMsgSubjectProvider = notificationMsgSubjectProvider;
  }

  @Override
  public DeepLinkExecutor get() {
    // Whether the executor shares its subjects with other consumers depends on the providers given
    // to create. AppComponent's provideConversationSubject, provideNotificationCountSubject and
    // provideNotificationMsgSubject each build a new subject per call, so a provider that calls
    // one of them directly gives this executor its own subject instance.
    DeepLinkExecutor result =
        component.provideDeepLinkExecutor(
            postServiceProvider.get(),
            groupMembersServiceProvider.get(),
            conversationSubjectProvider.get(),
            notificationCountSubjectProvider.get(),
            notificationMsgSubjectProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<DeepLinkExecutor> create(
      AppComponent component,
      Provider<PostService> postServiceProvider,
      Provider<GroupMembersService> groupMembersServiceProvider,
      Provider<FmConversationSubject> conversationSubjectProvider,
      Provider<FmNotificationCountSubject> notificationCountSubjectProvider,
      Provider<FmNotificationMsgSubject> notificationMsgSubjectProvider) {
    return new DeepLinkExecutorFactory(
        component,
        postServiceProvider,
        groupMembersServiceProvider,
        conversationSubjectProvider,
        notificationCountSubjectProvider,
        notificationMsgSubjectProvider);
  }
}
