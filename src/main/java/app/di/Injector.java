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
import app.posts.feed.PostClickHandler;
import app.posts.feed.PostPopupMenu;
import app.di.friendslist.FriendsListFragment;
import app.client.core.feature.notification.NotificationTarget;
import app.di.posts.PollBinder;
import app.client.core.feature.services.ServicesTarget;
import app.client.core.feature.services.sessions.SessionsTarget;
import app.di.services.tokens.ChangeNameDialogFragment;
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

public interface Injector {

    void injectInvisibleLogoutActivityHelper(InvisibleLogoutActivityHelper target);
    void injectMagicLinkCodeActivity(MagicLinkCodeActivity target);
    void injectMagicLinkEmailActivity(MagicLinkEmailActivity target);
    void injectPasswordresetActivity(PasswordresetActivity target);

    void injectPostOnWallActivity(PostOnWallActivity target);

    void injectOnboardingWebActivity(OnboardingWebActvity target);
    void injectPayWallActivity(PayWallActivity target);
    void injectPrePayWallActivity(PrePayWallActivity target);
    void injectRegisterUserActivity(RegisterUserActivity target);
    void injectStartupActivity(StartupActivity target);
    void injectTermsPolicyActivity(TermsPolicyActivity target);
    void injectWelcomeImageActivity(WelcomeImageActivity target);

    void injectMessageAdapter(MessageAdapter target);
    void injectMusicTrackAdapter(MusicTrackAdapter target);
    void injectParticipantAdapter(ParticipantAdapter target);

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

    void injectDiscipleApplication(DiscipleApplication target);

    void injectGcmReceiverNew(GcmReceiverNew target);

    void injectBandwidthDialogFragment(BandwidthDialogFragment target);
    void injectFMBlockUserDialogFragment(FMBlockUserDialogFragment target);

    void injectAccountFragment(AccountFragment target);
    void injectEditAccountActivity(EditAccountActivity target);
    void injectRegisterAccountActivity(RegisterAccountActivity target);

    void injectArchiveFolderFragment(ArchiveFolderFragment target);

    void injectArticleCommentsFragment(ArticleCommentsFragment target);
    void injectCommentsFragment(CommentsFragment target);

    void injectEventListFragment(EventListFragment target);
    void injectEventMembersFragment(EventMembersFragment target);
    void injectEventViewFragment(EventViewFragment target);
    void injectFriendAccountFragment(FriendAccountFragment target);

    void injectFriendsPagerFragment(FriendsPagerFragment target);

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

    void injectExoPlayerVODFragment(ExoPlayerVODFragment2 target);

    void injectArtistBroadcastActivity(ArtistBroadcastActivity target);
    void injectExoPlayerFragment(ExoPlayerFragment2 target);
    void injectLiveStreamChatFragment(LiveStreamChatFragment target);
    void injectViewLiveStreamFragment(ViewLiveStreamFragment target);

    void injectMembersFragment(MembersFragment target);
    void injectMembersLikedFragment(MembersLikedFragment target);

    void injectMusicAlbumsFragment(MusicAlbumsFragment target);

    void injectMediaPlayerService(MediaPlayerService3 target);

    void injectMusicTrackFragment(MusicTrackFragment target);

    void injectNotificationCentreFragment(NotificationCentreFragment target);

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

    void injectEvent(Event target);

    void injectTrackPlayAccountingTaskService(TrackPlayAccountingTaskService target);

    void injectAddCommentPresenter(AddCommentPresenter target);
    void injectAttachMediaPresenter(AttachMediaPresenter target);
    void injectBaseActionBarActivity(BaseActionBarActivity target);
    void injectBaseActivity(BaseActivity target);
    void injectTrackPlayRecord(TrackPlayRecord target);
    void injectNavDrawerAdapter(NavDrawerAdapter target);
    void injectImmersiveWallPagerAdapter(ImmersiveWallPagerAdapter target);
    void injectNoSubscriptionHolder(PostContentAdapter.NoSubscriptionHolder target);
    void injectWebHolder(PostContentAdapter.WebHolder target);
    void injectLocationTracker(LocationTracker target);
    void injectPurchaseEventTracker(PurchaseEventTracker target);
    void injectBillingServiceManager(BillingServiceManager target);
    void injectSubscriptionStatusManager(SubscriptionStatusManager target);
    void injectViewInjectTarget(ViewInjectTarget target);
    void injectServiceInjectTarget(ServiceInjectTarget target);

    void injectMenuPresenter(MenuPresenter target);

    void injectStickerPackPagerAdapter(StickerPackPagerAdapter target);
    void injectStickerPagerView(StickerPagerView target);

    void injectBuyArchiveDialog(BuyArchiveDialog target);
    void injectChangeEmailDialog(ChangeEmailDialog target);
    void injectChangeNameDialog(ChangeNameDialog target);
    void injectEmailConfirmationFragment(EmailConfirmationFragment target);
    void injectForceUpgradeDialogFragment(ForceUpgradeDialogFragment target);
    void injectSubscribeDialog(SubscribeDialog target);
    void injectPostSettingsDialog(PostSettingsDialog target);

    void injectStickerPackDetailsDialog(StickerPackDetailsDialog target);

    void injectServicesTarget(ServicesTarget target);

    void injectSessionsTarget(SessionsTarget target);

    void injectChangeNameDialogFragment(ChangeNameDialogFragment target);

    void injectBasePostWallFragment(BasePostWallFragment target);

    void injectAvatarImagePicker(AvatarImagePicker target);

    void injectFriendsListFragment(FriendsListFragment target);

    void injectNotificationTarget(NotificationTarget target);

    void injectPollBinder(PollBinder target);

    void injectPostClickHandler(PostClickHandler target);

    void injectPostPopupMenu(PostPopupMenu target);

    void injectAddCommentFragment(AddCommentFragment target);

    void injectBaseFragment(BaseFragment target);

    void injectBaseFragment2(BaseFragment2 target);

    void injectBaseSearchFragment(BaseSearchFragment target);

    void injectNotificationSettingsFragment(NotificationSettingsFragment target);

    void injectLiveStreamPostDialog(LiveStreamPostDialog target);

    void injectDeepLinkHandler(DeepLinkHandler target);
    void injectShareHelper(ShareHelper target);
    void injectGoogleSignInHelper(GoogleSignInHelper target);
    void injectAppNavigator(AppNavigator target);
    void injectStreamController(StreamController target);

    void injectNetworkChecker(NetworkChecker target);

    void injectPapertrailLogger(PapertrailLogger target);

}
