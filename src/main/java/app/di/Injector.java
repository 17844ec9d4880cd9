/*
 * Declares one injection entry point for each receiving type in the app, in two layers: an
 * abstract injectX method per type, which an implementing class must supply, and a matching
 * default inject overload that only forwards to it. Callers use the overloaded name. Java picks
 * the overload from the compile-time type of the argument, and the default body passes that same
 * reference on unchanged. Nothing here keeps state or requires a call order; each method stands
 * alone, and what a call actually sets on its target is decided entirely by the implementing
 * class.
 */
package app.di;

import app.adapter.NavDrawerAdapter;
import app.feed.immersive.ImmersiveWallPagerAdapter;
import app.feed.immersive.PostContentAdapter;
import app.attachment.AddCommentPresenter;
import app.attachment.AttachMediaPresenter;
import app.activity.base.BaseActionBarActivity;
import app.activity.base.BaseActivity;
import app.billing.BillingServiceManager;
import app.billing.SubscriptionStatusManager;
import app.data.PurchaseEventTracker;
import app.dialogs.BuyArchiveDialog;
import app.dialogs.ChangeEmailDialog;
import app.dialogs.ChangeNameDialog;
import app.dialogs.EmailConfirmationFragment;
import app.dialogs.ForceUpgradeDialogFragment;
import app.dialogs.PostSettingsDialog;
import app.dialogs.StickerPackDetailsDialog;
import app.dialogs.StickerPackPagerAdapter;
import app.dialogs.StickerPagerView;
import app.dialogs.SubscribeDialog;
import app.account.register.AvatarImagePicker;
import app.posts.feed.PostClickListener;
import app.posts.feed.PostPopupMenu;
import app.di.friendslist.FriendsListFragment;
import app.client.core.feature.notification.NotificationTarget;
import app.di.posts.PollBinder;
import uk.co.valroro.domain.settings.SettingsFragment;
import app.di.services.sessions.Session;
import uk.co.talrolor.domain.settings.name.ChangeNameDialogFragment2;
import app.di.wall.BasePostWallFragment;
import app.helpers.AppNavigator;
import app.helpers.DeepLinkHandler;
import app.helpers.GoogleSignInHelper;
import app.helpers.ShareHelper;
import app.client.core.inject.ServiceInjectTarget;
import app.client.core.inject.ViewInjectTarget;
import app.logging.PapertrailLogger;
import app.client.core.menu.MenuPresenter;
import app.net.NetworkChecker;
import app.stream.control.StreamController;
import app.trackplay.queue.TrackPlayRecord;
import app.comment.ui.AddCommentFragment;
import app.comment.ui.BaseFragment;
import app.comment.ui.BaseFragment2;
import app.comment.ui.BaseSearchFragment;
import app.comment.ui.LiveStreamPostDialog;
import app.comment.ui.NotificationSettingsFragment;
import app.upload.LocationTracker;
import uk.co.valroro.activity.InvisibleLogoutActivityHelper;
import uk.co.valroro.activity.MagicLinkCodeActivity;
import uk.co.valroro.activity.MagicLinkEmailActivity;
import uk.co.valroro.activity.PasswordresetActivity;
import uk.co.valroro.activity.PostOnWallActivity;
import uk.co.valroro.activity.startup.OnboardingWebActvity;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.activity.startup.PrePayWallActivity;
import uk.co.valroro.activity.startup.RegisterUserActivity;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.activity.startup.TermsPolicyActivity;
import uk.co.valroro.activity.startup.WelcomeImageActivity;
import uk.co.valroro.adapter.MessageAdapter;
import uk.co.valroro.adapter.MusicTrackAdapter;
import uk.co.valroro.adapter.ParticipantAdapter;
import uk.co.valroro.analytics.AnalyticsEventsFacade;
import uk.co.valroro.analytics.AnalyticsService;
import uk.co.valroro.api.service.ApproveMembershipRequestService;
import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.ArticleAssetService;
import uk.co.valroro.api.service.DiscipleAnalyticsService;
import uk.co.valroro.api.service.GetGroupRequestsService;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;
import uk.co.valroro.api.service.GroupCancelJoinRequestService;
import uk.co.valroro.api.service.GroupMembersLikedService;
import uk.co.valroro.api.service.GroupService;
import uk.co.valroro.api.service.ImmersivePostsService;
import uk.co.valroro.api.service.LegalDocumentsService;
import uk.co.valroro.api.service.MessageServiceInstantiate;
import uk.co.valroro.api.service.NotificationActivitiesMarkSeenService;
import uk.co.valroro.api.service.NotificationActivitiesService;
import uk.co.valroro.api.service.NotificationActivitiesTotalCountService;
import uk.co.valroro.api.service.OwnedProductsService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.StickersService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.deeplink.pn.GcmReceiverNew;
import uk.co.valroro.dialog.BandwidthDialogFragment;
import uk.co.valroro.dialog.FMBlockUserDialogFragment;
import uk.co.valroro.domain.account.AccountFragment;
import uk.co.valroro.domain.account.EditAccountActivity;
import uk.co.valroro.domain.account.RegisterAccountActivity;
import uk.co.valroro.domain.archive.ArchiveFolderFragment;
import uk.co.valroro.domain.comments.ArticleCommentsFragment;
import uk.co.valroro.domain.comments.CommentsFragment;
import uk.co.valroro.domain.events.EventListFragment;
import uk.co.valroro.domain.events.EventMembersFragment;
import uk.co.valroro.domain.events.EventViewFragment;
import uk.co.valroro.domain.friend.FriendAccountFragment;
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment;
import uk.co.valroro.domain.friendsandmessages.ChatFragment;
import uk.co.valroro.domain.friendsandmessages.FmAddFriendFragment;
import uk.co.valroro.domain.friendsandmessages.FmPagerFragment;
import uk.co.valroro.domain.friendsandmessages.FriendsFragment;
import uk.co.valroro.domain.friendsandmessages.MessagesFragment;
import uk.co.valroro.domain.friendsandmessages.NewMessageFragment;
import uk.co.valroro.domain.friendsandmessages.RequestsFragment;
import uk.co.valroro.domain.groupInfo.GroupInfoFragment;
import uk.co.valroro.domain.groups.GroupsFragment;
import uk.co.valroro.domain.groupselect.SelectGroupActivity;
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2;
import uk.co.valroro.domain.livechat.ArtistBroadcastActivity;
import uk.co.valroro.domain.livechat.ExoPlayerFragment2;
import uk.co.valroro.domain.livechat.LiveStreamChatFragment;
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment;
import uk.co.valroro.domain.members.MembersFragment;
import uk.co.valroro.domain.members.MembersLikedFragment;
import uk.co.valroro.domain.music.albums.MusicAlbumsFragment;
import uk.co.valroro.domain.music.player.service.MediaPlayerService3;
import uk.co.valroro.domain.music.trackview.MusicTrackFragment;
import uk.co.valroro.domain.notificationcentre.NotificationCentreFragment;
import uk.co.valroro.domain.video.MediaViewActivity2;
import uk.co.valroro.domain.video.VideoPlayerFragment2;
import uk.co.valroro.domain.wall.WallFragment;
import uk.co.valroro.domain.welcome.WelcomeVideoActivity;
import uk.co.valroro.fragment.ArticleFragment;
import uk.co.valroro.fragment.ConversationDetailFragment;
import uk.co.valroro.fragment.MenuFragment;
import uk.co.valroro.fragment.SearchArchiveFragment;
import uk.co.valroro.fragment.SearchHashtagFragment;
import uk.co.valroro.fragment.WallPagerImmersiveFragment;
import uk.co.valroro.fragment.WebViewFragment;
import uk.co.valroro.model.Event;
import uk.co.valroro.queue.TrackPlayAccountingTaskService;

/**
 * An implementer must define every abstract injectX method below, since none has a body; the
 * inject overloads come with the interface as default methods but may be overridden. To support a
 * new receiving type, add both an abstract method and a forwarding overload. With only the
 * abstract method, inject(newTarget) will not compile unless the new type extends a listed type;
 * in that case the call silently binds to that supertype's overload, and only the supertype's
 * method runs.
 */
public interface Injector {

    /**
     * Each abstract method takes exactly one target and returns void, so any result can only
     * appear as changes to the target object itself. No checked exception is declared, so a
     * failure can only reach the caller as an unchecked exception thrown by the implementation.
     */
    void injectInvisibleLogoutActivityHelper(InvisibleLogoutActivityHelper target);
    void injectMagicLinkCodeActivity(MagicLinkCodeActivity target);
    void injectMagicLinkEmailActivity(MagicLinkEmailActivity target);
    void injectPasswordresetActivity(PasswordresetActivity target);

    /**
     * Takes the instance itself; the interface offers no way to inject by class, or to handle
     * several targets in one call.
     */
    void injectPostOnWallActivity(PostOnWallActivity target);

    /**
     * The parameter type is OnboardingWebActvity exactly as imported, and that type is what the
     * matching inject overload binds to; the method name is only the label that overload forwards
     * to.
     */
    void injectOnboardingWebActivity(OnboardingWebActvity target);
    void injectPayWallActivity(PayWallActivity target);
    void injectPrePayWallActivity(PrePayWallActivity target);
    void injectRegisterUserActivity(RegisterUserActivity target);
    void injectStartupActivity(StartupActivity target);
    void injectTermsPolicyActivity(TermsPolicyActivity target);
    void injectWelcomeImageActivity(WelcomeImageActivity target);

    /**
     * Adapters get methods of their own. A caller that holds one of these adapters through a wider
     * declared type will not reach its method, because Java chooses the overload at compile time
     * from the declared type, not the runtime class.
     */
    void injectMessageAdapter(MessageAdapter target);
    void injectMusicTrackAdapter(MusicTrackAdapter target);
    void injectParticipantAdapter(ParticipantAdapter target);

    /**
     * Every service class has its own method, so services that share a supertype each still need
     * their own entry. The only broad entry is the ServiceInjectTarget method further down, and it
     * matches only arguments declared as that type, or as a subtype with no more specific
     * overload.
     */
    void injectAnalyticsEventsFacade(AnalyticsEventsFacade target);
    void injectAnalyticsService(AnalyticsService target);
    void injectApproveMembershipRequestService(ApproveMembershipRequestService target);
    void injectArchiveSearchService(ArchiveSearchService target);
    void injectArticleAssetService(ArticleAssetService target);
    void injectDiscipleAnalyticsService(DiscipleAnalyticsService target);
    void injectGetGroupRequestsService(GetGroupRequestsService target);
    void injectGoogleRegisterService(GoogleRegisterService target);
    void injectGoogleSignInService(GoogleSignInService target);
    void injectGroupCancelJoinRequestService(GroupCancelJoinRequestService target);
    void injectGroupMembersLikedService(GroupMembersLikedService target);
    void injectGroupService(GroupService target);
    void injectImmersivePostsService(ImmersivePostsService target);
    void injectLegalDocumentsService(LegalDocumentsService target);
    void injectMessageServiceInstantiate(MessageServiceInstantiate target);
    void injectNotificationActivitiesMarkSeenService(NotificationActivitiesMarkSeenService target);
    void injectNotificationActivitiesService(NotificationActivitiesService target);
    void injectNotificationActivitiesTotalCountService(NotificationActivitiesTotalCountService target);
    void injectOwnedProductsService(OwnedProductsService target);
    void injectRegisterAnonymousUserService(RegisterAnonymousUserService target);
    void injectStickersService(StickersService target);

    /**
     * The interface does not say when this must run relative to the other targets, so any ordering
     * between the application object and the screens comes from the callers.
     */
    void injectDiscipleApplication(DiscipleApplication target);

    void injectGcmReceiverNew(GcmReceiverNew target);

    /**
     * Both dialog fragment types here are separate parameters, so neither method covers the other,
     * even if the two types share a base class.
     */
    void injectBandwidthDialogFragment(BandwidthDialogFragment target);
    void injectFMBlockUserDialogFragment(FMBlockUserDialogFragment target);

    /**
     * These account types come from one package but are listed as activities and a fragment side
     * by side. Grouping here carries no meaning for dispatch; only the parameter type matters.
     */
    void injectAccountFragment(AccountFragment target);
    void injectEditAccountActivity(EditAccountActivity target);
    void injectRegisterAccountActivity(RegisterAccountActivity target);

    void injectArchiveFolderFragment(ArchiveFolderFragment target);

    void injectArticleCommentsFragment(ArticleCommentsFragment target);
    void injectCommentsFragment(CommentsFragment target);

    /**
     * The event list, members and view types each bind to their own method. The Event model type
     * further down is a different parameter type and reaches a different method.
     */
    void injectEventListFragment(EventListFragment target);
    void injectEventMembersFragment(EventMembersFragment target);
    void injectEventViewFragment(EventViewFragment target);
    void injectFriendAccountFragment(FriendAccountFragment target);

    void injectFriendsPagerFragment(FriendsPagerFragment target);

    /**
     * Seven friends-and-messages types are listed one by one. A pager fragment and the fragments
     * it hosts are injected through separate calls, not through a single call on the pager.
     */
    void injectChatFragment(ChatFragment target);
    void injectFmAddFriendFragment(FmAddFriendFragment target);
    void injectFmPagerFragment(FmPagerFragment target);
    void injectFriendsFragment(FriendsFragment target);
    void injectMessagesFragment(MessagesFragment target);
    void injectNewMessageFragment(NewMessageFragment target);
    void injectRequestsFragment(RequestsFragment target);

    void injectGroupInfoFragment(GroupInfoFragment target);

    void injectGroupsFragment(GroupsFragment target);
    void injectSelectGroupActivity(SelectGroupActivity target);

    /**
     * The parameter type is ExoPlayerVODFragment2, while the method name has no suffix. The
     * overload for ExoPlayerVODFragment2 is what routes here.
     */
    void injectExoPlayerVODFragment(ExoPlayerVODFragment2 target);

    void injectArtistBroadcastActivity(ArtistBroadcastActivity target);
    /**
     * The same pairing applies here: the ExoPlayerFragment2 overload forwards to this unsuffixed
     * name.
     */
    void injectExoPlayerFragment(ExoPlayerFragment2 target);
    void injectLiveStreamChatFragment(LiveStreamChatFragment target);
    void injectViewLiveStreamFragment(ViewLiveStreamFragment target);

    void injectMembersFragment(MembersFragment target);
    void injectMembersLikedFragment(MembersLikedFragment target);

    void injectMusicAlbumsFragment(MusicAlbumsFragment target);

    /**
     * MediaPlayerService3 is the only type accepted. A class with a similar name but a different
     * type would need its own pair of methods.
     */
    void injectMediaPlayerService(MediaPlayerService3 target);

    void injectMusicTrackFragment(MusicTrackFragment target);

    void injectNotificationCentreFragment(NotificationCentreFragment target);

    /**
     * MediaViewActivity2 and VideoPlayerFragment2 both reach methods whose names drop the numeric
     * suffix; the parameter type alone ties each call to its method.
     */
    void injectMediaViewActivity(MediaViewActivity2 target);

    void injectVideoPlayerFragment(VideoPlayerFragment2 target);

    void injectWallFragment(WallFragment target);

    void injectWelcomeVideoActivity(WelcomeVideoActivity target);

    void injectArticleFragment(ArticleFragment target);
    void injectConversationDetailFragment(ConversationDetailFragment target);
    void injectMenuFragment(MenuFragment target);
    void injectSearchArchiveFragment(SearchArchiveFragment target);
    void injectSearchHashtagFragment(SearchHashtagFragment target);
    void injectWallPagerImmersiveFragment(WallPagerImmersiveFragment target);
    void injectWebViewFragment(WebViewFragment target);

    /**
     * A model type is also a target, so injection here is not limited to screens, adapters or
     * services.
     */
    void injectEvent(Event target);

    void injectTrackPlayAccountingTaskService(TrackPlayAccountingTaskService target);

    /**
     * From here on the types come from the app.* packages. Like the ones above, each has a
     * one-to-one abstract method and overload.
     */
    void injectAddCommentPresenter(AddCommentPresenter target);
    void injectAttachMediaPresenter(AttachMediaPresenter target);
    /**
     * If an activity class extends one of these bases and has no overload of its own, inject(this)
     * inside that subclass binds to the base type's overload. Only the base method then runs for
     * it.
     */
    void injectBaseActionBarActivity(BaseActionBarActivity target);
    void injectBaseActivity(BaseActivity target);
    void injectTrackPlayRecord(TrackPlayRecord target);
    void injectNavDrawerAdapter(NavDrawerAdapter target);
    void injectImmersiveWallPagerAdapter(ImmersiveWallPagerAdapter target);
    /**
     * Both holders are nested in PostContentAdapter but are distinct types, so each needs its own
     * method. The outer adapter is not a parameter type anywhere in this interface.
     */
    void injectNoSubscriptionHolder(PostContentAdapter.NoSubscriptionHolder target);
    void injectWebHolder(PostContentAdapter.WebHolder target);
    void injectLocationTracker(LocationTracker target);
    void injectPurchaseEventTracker(PurchaseEventTracker target);
    void injectBillingServiceManager(BillingServiceManager target);
    void injectSubscriptionStatusManager(SubscriptionStatusManager target);
    /**
     * These two methods act as catch-alls only through the declared type. A call reaches them when
     * the argument's static type is ViewInjectTarget or ServiceInjectTarget, or a subtype with no
     * more specific overload. If an argument type is assignable to both, and neither overload is
     * more specific, inject(target) is ambiguous and does not compile.
     */
    void injectViewInjectTarget(ViewInjectTarget target);
    void injectServiceInjectTarget(ServiceInjectTarget target);

    void injectMenuPresenter(MenuPresenter target);

    /**
     * The sticker pager adapter and the sticker pager view are separate types with separate
     * methods. Injecting one does not, through this interface, reach the other.
     */
    void injectStickerPackPagerAdapter(StickerPackPagerAdapter target);
    void injectStickerPagerView(StickerPagerView target);

    void injectBuyArchiveDialog(BuyArchiveDialog target);
    void injectChangeEmailDialog(ChangeEmailDialog target);
    /**
     * ChangeNameDialog is a different type from ChangeNameDialogFragment2 below; each has its own
     * method and its own overload.
     */
    void injectChangeNameDialog(ChangeNameDialog target);
    void injectEmailConfirmationFragment(EmailConfirmationFragment target);
    void injectForceUpgradeDialogFragment(ForceUpgradeDialogFragment target);
    void injectSubscribeDialog(SubscribeDialog target);
    void injectPostSettingsDialog(PostSettingsDialog target);

    void injectStickerPackDetailsDialog(StickerPackDetailsDialog target);

    /**
     * The parameter is SettingsFragment even though the name says ServicesTarget. The
     * inject(SettingsFragment) overload routes here.
     */
    void injectServicesTarget(SettingsFragment target);

    /**
     * The parameter is Session, which the inject(Session) overload forwards here under the
     * SessionsTarget name.
     */
    void injectSessionsTarget(Session target);

    /**
     * ChangeNameDialogFragment2 comes from a different package from ChangeNameDialog, and the
     * overload for it forwards here.
     */
    void injectChangeNameDialogFragment(ChangeNameDialogFragment2 target);

    /**
     * A wall fragment that extends BasePostWallFragment and has no overload of its own reaches
     * this method when it is declared as its own type, because this is then the most specific
     * applicable overload.
     */
    void injectBasePostWallFragment(BasePostWallFragment target);

    void injectAvatarImagePicker(AvatarImagePicker target);

    void injectFriendsListFragment(FriendsListFragment target);

    void injectNotificationTarget(NotificationTarget target);

    void injectPollBinder(PollBinder target);

    /**
     * The parameter is PostClickListener even though the method name says Handler. The
     * inject(PostClickListener) overload is the caller's route here.
     */
    void injectPostClickHandler(PostClickListener target);

    void injectPostPopupMenu(PostPopupMenu target);

    void injectAddCommentFragment(AddCommentFragment target);

    /**
     * BaseFragment and BaseFragment2 are separate parameter types. A subclass of one does not
     * reach the other's method. A type assignable to both, with neither more specific, makes
     * inject ambiguous.
     */
    void injectBaseFragment(BaseFragment target);

    void injectBaseFragment2(BaseFragment2 target);

    /**
     * The search base fragment follows the same rule as the other base types: subclasses without
     * their own overload are routed here by their declared type.
     */
    void injectBaseSearchFragment(BaseSearchFragment target);

    void injectNotificationSettingsFragment(NotificationSettingsFragment target);

    void injectLiveStreamPostDialog(LiveStreamPostDialog target);

    /**
     * These helper, controller and checker types sit outside the screen hierarchy. Each needs an
     * explicit call, because nothing in this interface injects them as a side effect of injecting
     * a screen.
     */
    void injectDeepLinkHandler(DeepLinkHandler target);
    void injectShareHelper(ShareHelper target);
    void injectGoogleSignInHelper(GoogleSignInHelper target);
    void injectAppNavigator(AppNavigator target);
    void injectStreamController(StreamController target);

    void injectNetworkChecker(NetworkChecker target);

    /**
     * This is the last abstract method. Every parameter type above must also appear in exactly one
     * default overload below, or inject(thatType) will fail to compile or fall back to a supertype
     * overload.
     */
    void injectPapertrailLogger(PapertrailLogger target);

    // Callers name every one of these inject(target); each hands on to the method for its type.
    default void inject(InvisibleLogoutActivityHelper target) { injectInvisibleLogoutActivityHelper(target); }
    /**
     * Each body calls its abstract method with the same reference and returns nothing, so the
     * default adds no checks of its own. A null held in a typed variable passes straight through
     * to the implementation.
     */
    default void inject(MagicLinkCodeActivity target) { injectMagicLinkCodeActivity(target); }
    default void inject(MagicLinkEmailActivity target) { injectMagicLinkEmailActivity(target); }
    default void inject(PasswordresetActivity target) { injectPasswordresetActivity(target); }
    default void inject(PostOnWallActivity target) { injectPostOnWallActivity(target); }
    /**
     * The overload takes OnboardingWebActvity and forwards to the method spelled with Activity.
     * Renaming either side means editing this body too.
     */
    default void inject(OnboardingWebActvity target) { injectOnboardingWebActivity(target); }
    default void inject(PayWallActivity target) { injectPayWallActivity(target); }
    default void inject(PrePayWallActivity target) { injectPrePayWallActivity(target); }
    default void inject(RegisterUserActivity target) { injectRegisterUserActivity(target); }
    default void inject(StartupActivity target) { injectStartupActivity(target); }
    default void inject(TermsPolicyActivity target) { injectTermsPolicyActivity(target); }
    default void inject(WelcomeImageActivity target) { injectWelcomeImageActivity(target); }
    default void inject(MessageAdapter target) { injectMessageAdapter(target); }
    default void inject(MusicTrackAdapter target) { injectMusicTrackAdapter(target); }
    default void inject(ParticipantAdapter target) { injectParticipantAdapter(target); }
    default void inject(AnalyticsEventsFacade target) { injectAnalyticsEventsFacade(target); }
    /**
     * Service overloads forward one-to-one. A service declared through a shared supertype picks
     * the supertype's overload if one exists, and fails to compile otherwise.
     */
    default void inject(AnalyticsService target) { injectAnalyticsService(target); }
    default void inject(ApproveMembershipRequestService target) { injectApproveMembershipRequestService(target); }
    default void inject(ArchiveSearchService target) { injectArchiveSearchService(target); }
    default void inject(ArticleAssetService target) { injectArticleAssetService(target); }
    default void inject(DiscipleAnalyticsService target) { injectDiscipleAnalyticsService(target); }
    default void inject(GetGroupRequestsService target) { injectGetGroupRequestsService(target); }
    default void inject(GoogleRegisterService target) { injectGoogleRegisterService(target); }
    default void inject(GoogleSignInService target) { injectGoogleSignInService(target); }
    default void inject(GroupCancelJoinRequestService target) { injectGroupCancelJoinRequestService(target); }
    default void inject(GroupMembersLikedService target) { injectGroupMembersLikedService(target); }
    default void inject(GroupService target) { injectGroupService(target); }
    default void inject(ImmersivePostsService target) { injectImmersivePostsService(target); }
    default void inject(LegalDocumentsService target) { injectLegalDocumentsService(target); }
    default void inject(MessageServiceInstantiate target) { injectMessageServiceInstantiate(target); }
    default void inject(NotificationActivitiesMarkSeenService target) { injectNotificationActivitiesMarkSeenService(target); }
    default void inject(NotificationActivitiesService target) { injectNotificationActivitiesService(target); }
    default void inject(NotificationActivitiesTotalCountService target) { injectNotificationActivitiesTotalCountService(target); }
    default void inject(OwnedProductsService target) { injectOwnedProductsService(target); }
    default void inject(RegisterAnonymousUserService target) { injectRegisterAnonymousUserService(target); }
    default void inject(StickersService target) { injectStickersService(target); }
    /**
     * The application object has no wider overload in this list, so only an argument declared as
     * DiscipleApplication or a subtype of it can reach this overload.
     */
    default void inject(DiscipleApplication target) { injectDiscipleApplication(target); }
    default void inject(GcmReceiverNew target) { injectGcmReceiverNew(target); }
    default void inject(BandwidthDialogFragment target) { injectBandwidthDialogFragment(target); }
    default void inject(FMBlockUserDialogFragment target) { injectFMBlockUserDialogFragment(target); }
    default void inject(AccountFragment target) { injectAccountFragment(target); }
    default void inject(EditAccountActivity target) { injectEditAccountActivity(target); }
    default void inject(RegisterAccountActivity target) { injectRegisterAccountActivity(target); }
    default void inject(ArchiveFolderFragment target) { injectArchiveFolderFragment(target); }
    default void inject(ArticleCommentsFragment target) { injectArticleCommentsFragment(target); }
    default void inject(CommentsFragment target) { injectCommentsFragment(target); }
    default void inject(EventListFragment target) { injectEventListFragment(target); }
    default void inject(EventMembersFragment target) { injectEventMembersFragment(target); }
    default void inject(EventViewFragment target) { injectEventViewFragment(target); }
    default void inject(FriendAccountFragment target) { injectFriendAccountFragment(target); }
    default void inject(FriendsPagerFragment target) { injectFriendsPagerFragment(target); }
    /**
     * Each friends-and-messages fragment forwards to its own method. These overloads do not call
     * one another.
     */
    default void inject(ChatFragment target) { injectChatFragment(target); }
    default void inject(FmAddFriendFragment target) { injectFmAddFriendFragment(target); }
    default void inject(FmPagerFragment target) { injectFmPagerFragment(target); }
    default void inject(FriendsFragment target) { injectFriendsFragment(target); }
    default void inject(MessagesFragment target) { injectMessagesFragment(target); }
    default void inject(NewMessageFragment target) { injectNewMessageFragment(target); }
    default void inject(RequestsFragment target) { injectRequestsFragment(target); }
    default void inject(GroupInfoFragment target) { injectGroupInfoFragment(target); }
    default void inject(GroupsFragment target) { injectGroupsFragment(target); }
    default void inject(SelectGroupActivity target) { injectSelectGroupActivity(target); }
    /**
     * The suffixed type ExoPlayerVODFragment2 forwards to the unsuffixed method name. The pairing
     * exists only in this body.
     */
    default void inject(ExoPlayerVODFragment2 target) { injectExoPlayerVODFragment(target); }
    default void inject(ArtistBroadcastActivity target) { injectArtistBroadcastActivity(target); }
    default void inject(ExoPlayerFragment2 target) { injectExoPlayerFragment(target); }
    default void inject(LiveStreamChatFragment target) { injectLiveStreamChatFragment(target); }
    default void inject(ViewLiveStreamFragment target) { injectViewLiveStreamFragment(target); }
    default void inject(MembersFragment target) { injectMembersFragment(target); }
    default void inject(MembersLikedFragment target) { injectMembersLikedFragment(target); }
    default void inject(MusicAlbumsFragment target) { injectMusicAlbumsFragment(target); }
    /**
     * MediaPlayerService3 forwards to injectMediaPlayerService. Changing the type or the method
     * name means updating this line too, or the call stops compiling.
     */
    default void inject(MediaPlayerService3 target) { injectMediaPlayerService(target); }
    default void inject(MusicTrackFragment target) { injectMusicTrackFragment(target); }
    default void inject(NotificationCentreFragment target) { injectNotificationCentreFragment(target); }
    default void inject(MediaViewActivity2 target) { injectMediaViewActivity(target); }
    default void inject(VideoPlayerFragment2 target) { injectVideoPlayerFragment(target); }
    default void inject(WallFragment target) { injectWallFragment(target); }
    default void inject(WelcomeVideoActivity target) { injectWelcomeVideoActivity(target); }
    default void inject(ArticleFragment target) { injectArticleFragment(target); }
    default void inject(ConversationDetailFragment target) { injectConversationDetailFragment(target); }
    default void inject(MenuFragment target) { injectMenuFragment(target); }
    default void inject(SearchArchiveFragment target) { injectSearchArchiveFragment(target); }
    default void inject(SearchHashtagFragment target) { injectSearchHashtagFragment(target); }
    default void inject(WallPagerImmersiveFragment target) { injectWallPagerImmersiveFragment(target); }
    default void inject(WebViewFragment target) { injectWebViewFragment(target); }
    /**
     * The model type Event gets an overload just like the UI types. The overloads below for event
     * fragments have different parameter types and do not overlap with it.
     */
    default void inject(Event target) { injectEvent(target); }
    default void inject(TrackPlayAccountingTaskService target) { injectTrackPlayAccountingTaskService(target); }
    default void inject(AddCommentPresenter target) { injectAddCommentPresenter(target); }
    default void inject(AttachMediaPresenter target) { injectAttachMediaPresenter(target); }
    /**
     * Calling inject(this) from a subclass of either base activity binds to the most specific
     * overload available at compile time. A subclass with its own overload above therefore never
     * reaches these two unless it is passed through a base-typed variable.
     */
    default void inject(BaseActionBarActivity target) { injectBaseActionBarActivity(target); }
    default void inject(BaseActivity target) { injectBaseActivity(target); }
    default void inject(TrackPlayRecord target) { injectTrackPlayRecord(target); }
    default void inject(NavDrawerAdapter target) { injectNavDrawerAdapter(target); }
    default void inject(ImmersiveWallPagerAdapter target) { injectImmersiveWallPagerAdapter(target); }
    /**
     * Callers must name these nested types through PostContentAdapter or an import of them. A
     * holder declared as a wider type reaches a different overload, or none.
     */
    default void inject(PostContentAdapter.NoSubscriptionHolder target) { injectNoSubscriptionHolder(target); }
    default void inject(PostContentAdapter.WebHolder target) { injectWebHolder(target); }
    default void inject(LocationTracker target) { injectLocationTracker(target); }
    default void inject(PurchaseEventTracker target) { injectPurchaseEventTracker(target); }
    default void inject(BillingServiceManager target) { injectBillingServiceManager(target); }
    default void inject(SubscriptionStatusManager target) { injectSubscriptionStatusManager(target); }
    /**
     * These overloads are reached only through the declared type. A class assignable to both
     * ViewInjectTarget and ServiceInjectTarget, with no overload of its own that is more specific,
     * cannot be passed to inject without a cast.
     */
    default void inject(ViewInjectTarget target) { injectViewInjectTarget(target); }
    default void inject(ServiceInjectTarget target) { injectServiceInjectTarget(target); }
    default void inject(MenuPresenter target) { injectMenuPresenter(target); }
    default void inject(StickerPackPagerAdapter target) { injectStickerPackPagerAdapter(target); }
    default void inject(StickerPagerView target) { injectStickerPagerView(target); }
    default void inject(BuyArchiveDialog target) { injectBuyArchiveDialog(target); }
    default void inject(ChangeEmailDialog target) { injectChangeEmailDialog(target); }
    default void inject(ChangeNameDialog target) { injectChangeNameDialog(target); }
    default void inject(EmailConfirmationFragment target) { injectEmailConfirmationFragment(target); }
    default void inject(ForceUpgradeDialogFragment target) { injectForceUpgradeDialogFragment(target); }
    default void inject(SubscribeDialog target) { injectSubscribeDialog(target); }
    default void inject(PostSettingsDialog target) { injectPostSettingsDialog(target); }
    default void inject(StickerPackDetailsDialog target) { injectStickerPackDetailsDialog(target); }
    /**
     * SettingsFragment forwards to injectServicesTarget. The parameter type, not the method name,
     * is what connects them.
     */
    default void inject(SettingsFragment target) { injectServicesTarget(target); }
    /**
     * Session forwards to injectSessionsTarget under that name.
     */
    default void inject(Session target) { injectSessionsTarget(target); }
    default void inject(ChangeNameDialogFragment2 target) { injectChangeNameDialogFragment(target); }
    default void inject(BasePostWallFragment target) { injectBasePostWallFragment(target); }
    default void inject(AvatarImagePicker target) { injectAvatarImagePicker(target); }
    default void inject(FriendsListFragment target) { injectFriendsListFragment(target); }
    default void inject(NotificationTarget target) { injectNotificationTarget(target); }
    default void inject(PollBinder target) { injectPollBinder(target); }
    /**
     * PostClickListener forwards to injectPostClickHandler. A caller passing a PostClickListener
     * reaches this method through inject even though the names differ.
     */
    default void inject(PostClickListener target) { injectPostClickHandler(target); }
    default void inject(PostPopupMenu target) { injectPostPopupMenu(target); }
    default void inject(AddCommentFragment target) { injectAddCommentFragment(target); }
    /**
     * The BaseFragment and BaseFragment2 overloads are independent. A fragment extending one of
     * them, with no overload of its own, lands here by its declared type.
     */
    default void inject(BaseFragment target) { injectBaseFragment(target); }
    default void inject(BaseFragment2 target) { injectBaseFragment2(target); }
    default void inject(BaseSearchFragment target) { injectBaseSearchFragment(target); }
    default void inject(NotificationSettingsFragment target) { injectNotificationSettingsFragment(target); }
    default void inject(LiveStreamPostDialog target) { injectLiveStreamPostDialog(target); }
    /**
     * Each helper overload forwards one-to-one with no extra logic, so any difference in behaviour
     * between helpers lives only in the implementation of the abstract methods.
     */
    default void inject(DeepLinkHandler target) { injectDeepLinkHandler(target); }
    default void inject(ShareHelper target) { injectShareHelper(target); }
    default void inject(GoogleSignInHelper target) { injectGoogleSignInHelper(target); }
    default void inject(AppNavigator target) { injectAppNavigator(target); }
    default void inject(StreamController target) { injectStreamController(target); }
    default void inject(NetworkChecker target) { injectNetworkChecker(target); }
    /**
     * An implementation that overrides one of these defaults can skip its abstract method. Callers
     * of inject would then not reach injectPapertrailLogger at all, while direct callers of the
     * abstract method still would.
     */
    default void inject(PapertrailLogger target) { injectPapertrailLogger(target); }
}
