/*
 * Opens app screens in one of two ways. In-app destinations go through the NavController that init
 * finds on the activity's nav_host_fragment, using navigateSafe with arguments built by each
 * target's factory. Separate screens are started with Intents, through either startActivity (scene
 * transition, optional finish) or startActivityWithRequest (result expected, code from a
 * RequestCode ordinal). Injected services are filled in init before any method runs, and a few
 * methods read them to choose a route. routeAfterLogin and navigateToSection are the branching
 * entry points that fan out to the other methods.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import app.billing.SubscriptionStatusManager
import account.repository.AccountService
import app.dialogs.EmailConfirmationFragment
import app.events2.deeplink.DeepLinkCallback
import app.injection.video.PlayerMode
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import app.core.common.nav.navigateSafe
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import javax.inject.Inject
import uk.co.valroro.activity.ImageViewActivity
import uk.co.valroro.activity.MagicLinkCodeActivity
import uk.co.valroro.activity.MagicLinkEmailActivity
import uk.co.valroro.activity.MainActivity
import uk.co.valroro.activity.PasswordresetActivity
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.activity.startup.OnboardingWebActvity
import uk.co.valroro.activity.startup.PayWallActivity
import uk.co.valroro.activity.startup.PrePayWallActivity
import uk.co.valroro.activity.startup.RegisterUserActivity
import uk.co.valroro.activity.startup.StartupActivity
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.activity.startup.WelcomeImageActivity
import uk.co.valroro.api.response.OwnedProducts
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.deeplink.pn.GcmReceiverNew
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.INavigationHandler
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.domain.account.EditAccountActivity
import uk.co.valroro.domain.account.RegisterAccountActivity
import uk.co.valroro.domain.archive.ArchiveFolderFragment
import uk.co.valroro.domain.comments.ArticleCommentsFragment
import uk.co.valroro.domain.comments.CommentsFragment
import uk.co.valroro.domain.events.EventMembersFragment
import uk.co.valroro.domain.events.EventViewFragment
import uk.co.valroro.domain.friend.FriendAccountFragment
import uk.co.valroro.domain.friendsandfollowers.FriendsPagerFragment
import uk.co.valroro.domain.friendsandmessages.ChatFragment
import uk.co.valroro.domain.friendsandmessages.FmPagerFragment
import uk.co.valroro.domain.groupInfo.GroupInfoFragment
import uk.co.valroro.domain.groupselect.SelectGroupActivity
import uk.co.valroro.domain.members.MembersFragment
import uk.co.valroro.domain.members.MembersLikedFragment
import uk.co.valroro.domain.music.player.MusicPlayerActivity
import uk.co.valroro.domain.music.trackview.MusicTrackFragment
import uk.co.valroro.domain.video.MediaViewActivity2
import uk.co.valroro.domain.video.VideoPlayerFragment2
import uk.co.valroro.domain.wall.WallFragment
import uk.co.valroro.domain.welcome.WelcomeVideoActivity
import uk.co.valroro.fragment.ArticleFragment
import uk.co.valroro.fragment.WallPagerImmersiveFragment
import uk.co.valroro.fragment.WebViewFragment
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.OnboardingWebview
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.model.Group
import uk.co.valroro.model.Legal
import uk.co.valroro.model.MembershipType
import uk.co.valroro.model.UserMembership
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode

/**
 * Holds the activity for its whole life and acts as its INavigationHandler. routeAfterLogin
 * creates a second instance for the same activity, which repeats the injection and the controller
 * lookup.
 */
class AppNavigator(private val activity: FragmentActivity) : INavigationHandler {

	/**
	 * Stays null when the activity has no nav_host_fragment. Every navController?. call then does
	 * nothing, with no error. Only navigateToEventView replaces it after construction.
	 */
	private var navController: NavController? = null

	/**
	 * These lateinit fields are set by the inject call in init. Reading one that was not set
	 * throws UninitializedPropertyAccessException.
	 */
	@Inject
	lateinit var configurationService: ConfigurationServiceUncached

	@Inject
	lateinit var jsonConfiguration: JsonConfiguration

	@Inject
	lateinit var appPreferences: SubscriptionStatusManager

	@Inject
	lateinit var deepLinkExecutor: DeepLinkExecutor

	@Inject
	lateinit var accountRepository: AccountService

	init {
		// Injection runs first so the services are ready for any method. The controller lookup
		// only finds the host if the activity has already added nav_host_fragment by the time this
		// constructor runs.
		DiscipleApplication.getComponent().inject(this)
		val navHostFragment: Fragment? = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
		this.navController = navHostFragment?.findNavController()
	}

	/**
	 * Always opens PayWallActivity directly. startPayWallGated may show PrePayWallActivity first
	 * instead.
	 */
	fun navigateToPayWall(startup: Boolean) {
		startActivity(PayWallActivity::class.java, PayWallActivity.createStartupArguments(startup))
	}

	fun startMagicLinkCode(email: String) {
		startActivity(MagicLinkCodeActivity::class.java, MagicLinkCodeActivity.createArguments(email))
	}

	fun startPasswordReset(email: String?) {
		startActivity(PasswordresetActivity::class.java, PasswordresetActivity.createPreloadedEmailExtras(email))
	}

	fun navigateToNewMessage() {
		navController?.navigateSafe(R.id.action_to_fmNewMessageFragment)
	}

	fun startWelcomeImage() = startActivity(WelcomeImageActivity::class.java, null)

	fun navigateToGroup() {
		// Builds a Group on the spot with no id, only the member, public and onefeed flags set, so
		// WallFragment gets its arguments from those flags alone.
		navController?.navigateSafe(R.id.action_to_group, WallFragment.createArguments(Group(membershipStatus = UserMembership.MEMBER, membershipType = MembershipType.PUBLIC, onefeed = true), LeftIconMode.BACK))
	}

	fun navigateToGroups() {
		navController?.navigateSafe(R.id.action_to_groupsFragment)
	}

	fun startMagicLinkEmail() = startActivity(MagicLinkEmailActivity::class.java, null)

	fun startMusicPlayer() = startActivity(MusicPlayerActivity::class.java, null)

	fun navigateToSearchHashtag() {
		navController?.navigateSafe(R.id.action_to_searchHashtagFragment)
	}

	/**
	 * finishAffinity closes this activity and the ones below it with the same affinity before
	 * StartupActivity starts. The app therefore comes back up from startup with no old screens to
	 * return to.
	 */
	fun restartStartup() {
		val intent = Intent(activity, StartupActivity::class.java)
		activity.finishAffinity()
		activity.startActivity(intent)
	}

	fun startRegisterUser() = startActivity(RegisterUserActivity::class.java, null)

	fun navigateToLiveStream() {
		navController?.navigateSafe(R.id.action_to_viewLiveStreamFragment)
	}

	override fun startAccountActivity() {
		navController?.navigateSafe(R.id.action_to_profile)
	}

	override fun startFriendAccountActivity(friendId: Long?) {
		navController?.navigateSafe(R.id.action_to_friendProfileFragment, FriendAccountFragment.newArguments(friendId))
	}

	override fun startMusicPagerActivity() {
		navController?.navigateSafe(R.id.action_to_musicPagerFragment)
	}

	/**
	 * Every plain activity launch in this class goes through here: startWelcomeImage, the paywall,
	 * login and image viewer calls, welcome video, onboarding and terms. The bar views are looked
	 * up only as candidates for shared elements and may each be null.
	 */
	fun startActivity(activityClass: Class<out Activity>, bundle: Bundle?, finish: Boolean = false) {
		val bottomNavView = activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
		val navigationBarBackground = activity.findViewById<View>(android.R.id.navigationBarBackground)
		val statusBarBackground = activity.findViewById<View>(android.R.id.statusBarBackground)
		val toolbar = activity.findViewById<Toolbar>(R.id.appbar_layout)

		val intent = Intent(activity, activityClass)
		if (finish)
			// With finish set, the intent also carries the clear flags. The current activity is
			// then closed after its exit transition.
			intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_CLEAR_TASK)
		if (bundle != null)
			intent.putExtras(bundle)

		// plus returns new arrays that are not kept, so no shared elements are passed on
		val ds = arrayOf<Pair<View, String?>>()
		if (navigationBarBackground != null) {
			ds.plus(Pair.create(navigationBarBackground, "android:navigation:background"))
		}
		if (statusBarBackground != null) {
			ds.plus(Pair.create(statusBarBackground, "android:status:background"))
		}
		if (bottomNavView != null) {
			ds.plus(Pair.create(bottomNavView as View, ViewCompat.getTransitionName(bottomNavView)))
		}
		if (toolbar != null)
			ds.plus(Pair.create(toolbar as View, ViewCompat.getTransitionName(toolbar)))

		// Options from a scene transition are passed as a Bundle, so the launch uses the activity
		// transition machinery even though no shared views are named.
		val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *ds)

		activity.startActivity(intent, options.toBundle())
		if (finish)
			// finishAfterTransition closes the current activity only after the exit transition
			// plays, so the new screen appears over it and not over an empty window.
			activity.finishAfterTransition()
	}

	fun navigateToSearchArchive() {
		navController?.navigateSafe(R.id.action_to_searchArchiveFragment)
	}

	/**
	 * magicLink true leads to the email entry screen for a magic link. false leads to
	 * RegisterUserActivity.
	 */
	fun startLogin(magicLink: Boolean) {
		if (magicLink) {
			startMagicLinkEmail()
		} else startRegisterUser()
	}

	fun navigateToAddFriend() {
		navController?.navigateSafe(R.id.action_to_fmAddFriendFragment)
	}

	fun navigateToWallImmersive(groupId: String?) {
		navController?.navigateSafe(R.id.action_to_wallPagerImmersiveFragment, WallPagerImmersiveFragment.newInstance(groupId))
	}

	fun navigateToChat(conversationId: Long) {
		navController?.navigateSafe(R.id.action_to_fmChatFragment, ChatFragment.createArguments(conversationId))
	}

	fun navigateToEvents() {
		navController?.navigateSafe(R.id.action_to_events)
	}

	fun navigateToGroupInfo(groupId: String?, useCloseButton: Boolean) {
		navController?.navigateSafe(R.id.groupInfoFragment, GroupInfoFragment.newInstance(groupId, useCloseButton))
	}

	fun navigateToLikes(id: String?, userId: Long?) {
		// A null id means nothing happens. userId may be null and is passed on as is.
		id?.let { navController?.navigateSafe(R.id.action_to_likesFragment, MembersLikedFragment.newArguments(it, userId)) }
	}

	/**
	 * Unlike startActivity, this plays no scene transition and never finishes the caller. finish
	 * only adds CLEAR_TOP. The result comes back to the activity's onActivityResult with
	 * requestCode.
	 */
	fun startActivityWithRequest(requestCode: Int, activityClass: Class<out Activity>, bundle: Bundle?, finish: Boolean = false) {
		val intent = Intent(activity, activityClass)
		if (bundle != null)
			intent.putExtras(bundle)
		if (finish) {
			intent.addFlags(FLAG_ACTIVITY_CLEAR_TOP)
		}
		activity.startActivityForResult(intent, requestCode)
	}

	fun navigateToComments(articleId: Long, isCommenting: Boolean) {
		navController?.navigateSafe(R.id.action_to_commentsFragment, CommentsFragment.newArguments(articleId, isCommenting))
	}

	fun navigateToComments(articleId: Long, isCommenting: Boolean, requestCode: RequestCode, navController: NavController? = null) {
		this.navController?.navigateSafe(R.id.action_to_commentsFragment, CommentsFragment.newArguments(articleId, isCommenting))
	}

	fun startWelcomeVideo(mode: PlayerMode, url: String, autoPlay: Boolean) = startActivity(WelcomeVideoActivity::class.java, WelcomeVideoActivity.buildArguments(url, mode, autoPlay))

	fun startOnboardingWeb(onboarding: OnboardingWebview, index: Int, registrationEnabled: Boolean) = startActivity(OnboardingWebActvity::class.java, OnboardingWebActvity.createOnboardingBundle(onboarding, index, registrationEnabled))

	fun navigateToVideoPlayer(videoId: Long, liked: Boolean, ownerId: Long, callToAction: Boolean, autoPlay: Boolean) {
		navController?.navigateSafe(R.id.action_to_videoPlayerFragment, VideoPlayerFragment2.createArguments(videoId, liked, ownerId, callToAction, autoPlay))
	}

	/**
	 * Leads to the same destination and arguments as the five-argument overload.
	 */
	fun navigateToVideoPlayer(requestCode: RequestCode, videoId: Long, liked: Boolean, ownerId: Long, callToAction: Boolean, autoPlay: Boolean) = navigateToVideoPlayer(videoId, liked, ownerId, callToAction, autoPlay)

	/**
	 * Every flag is passed straight to WebViewFragment.createArguments. navigateToSection chooses
	 * different flag sets for merchandise, support and web sections.
	 */
	fun navigateToWebView(url: String, showFooterVisible: Boolean, showProgressVisible: Boolean, showCloseButton: Boolean, displayZoomControls: Boolean, shareButtonVisible: Boolean, shareTitle: String, fullScreen: Boolean = false) {
		val bundle = WebViewFragment.createArguments(url, showFooterVisible, showProgressVisible, showCloseButton, displayZoomControls, shareButtonVisible, shareTitle, fullScreen)
		navController?.navigateSafe(R.id.action_to_webViewFragment, bundle)
	}

	fun openUrlInBrowser(url: String?) {
		// Hands the URL to whatever app handles ACTION_VIEW. If no app can, startActivity throws
		// ActivityNotFoundException.
		val i = Intent(Intent.ACTION_VIEW)
		i.data = Uri.parse(url)
		activity.startActivity(i)
		// Called right after startActivity so the slide-in-up animation applies to this launch.
		activity.overridePendingTransition(R.anim.slide_in_up, 0)
	}

	fun startTermsPolicy(legalType: TermsPolicyActivity.LegalType, legal: Legal?, waitForUserAccount: Boolean, allowBackButton: Boolean = true) = startActivity(
		TermsPolicyActivity::class.java,
		TermsPolicyActivity.buildArguments(legalType, legal, waitForUserAccount, allowBackButton)
	)

	/**
	 * Both branches get the same startup arguments. The check on the activity decides whether the
	 * pre-paywall screen is shown before the paywall.
	 */
	fun startPayWallGated(startup: Boolean) {
	        val args = PayWallActivity.createStartupArguments(startup)
	        if (PrePayWallActivity.hasPaywallText(activity)) {
	            startActivity(PrePayWallActivity::class.java, args)
	        } else {
	            startActivity(PayWallActivity::class.java, args)
	        }
	    }


	fun navigateToArticle(articleId: Long, showComments: Boolean, shareTitle: String, articleUrl: String?) {
		navController?.navigateSafe(R.id.action_to_articleFragment, ArticleFragment.createArguments(articleId, showComments, shareTitle, articleUrl))
	}

	fun navigateToArticleComments(articleId: Long) {
		navController?.navigateSafe(R.id.action_to_articleCommentsFragment, ArticleCommentsFragment.newInstance(articleId))
	}

	/**
	 * rootFolder and allContent default to false. navigateToSection passes folderId -1L with
	 * allContent true to open a whole archive.
	 */
	fun navigateToArchiveFolder(archiveId: String?, folderId: Long, rootFolder: Boolean = false, allContent: Boolean = false) {
		navController?.navigateSafe(R.id.action_to_archiveFolderFragment, ArchiveFolderFragment.newArguments(archiveId, folderId, rootFolder, allContent))
	}

	/**
	 * Email-confirmation gate. If a cached account exists and isEmailConfirmed, given the
	 * configuration flag, is false, the confirmation dialog is shown and navigation stops. A null
	 * cached account skips the check and navigates. navigateToSection passes tabIndex -1.
	 */
	fun navigateToFriendsAndMessages(tabIndex: Int) {
		val account = accountRepository.getCachedAccount()
		if (account != null) {
			if (!account.isEmailConfirmed(configurationService.latestConfiguration.isEmailConfirmationEnabled)) {
				EmailConfirmationFragment.newInstance(account.email, (activity.supportFragmentManager))
				return
			}
		}

		navController?.navigateSafe(R.id.action_to_friends_and_messages, FmPagerFragment.createArguments(tabIndex))
	}

	fun startRegisterAccount(displayName: String?, email: String?) {
		val intent = Intent(activity, RegisterAccountActivity::class.java)
		intent.putExtra(RegisterAccountActivity.displayNameExtra, displayName)
		intent.putExtra(RegisterAccountActivity.avatarUrlExtra, email)
		// Closes the current task's activities of the same affinity first, so registration starts
		// without the login screens behind it.
		activity.finishAffinity()
		activity.startActivity(intent)
	}

	fun startMusicPlayerWithTrack(track: MusicAlbumTrack?, autoPlay: Boolean) {
		// the player is already showing
		if (activity is MusicPlayerActivity)
			return
		startActivity(MusicPlayerActivity::class.java, MusicPlayerActivity.createArguments(null, track, autoPlay, false))
	}

	fun navigateToMusicTrack(album: MusicAlbum) {
		navController?.navigateSafe(R.id.action_to_musicTrackFragment, MusicTrackFragment.createArguments(album))
	}

	fun navigateToGroupWall(groupId: String?, mode: LeftIconMode? = LeftIconMode.BACK) {
		// A null groupId does nothing. mode defaults to BACK, but an explicit null is passed on
		// unchanged.
		if (groupId != null)
			navController?.navigateSafe(R.id.action_to_group, WallFragment.createArguments(groupId, mode))
	}


	fun startSelectGroup(group: uk.co.valroro.disciple.core.kernel.model.entity.Group) {
		// The request code is the enum ordinal, so reordering RequestCode changes the int the
		// activity receives in onActivityResult.
		startActivityWithRequest(RequestCode.SELECT_GROUP.ordinal, SelectGroupActivity::class.java, SelectGroupActivity.createResultBundle(group))
		// Must follow the start call so the slide-in-up entry and blank exit apply to this launch.
		activity.overridePendingTransition(R.anim.slide_in_up, R.anim.blank)
	}

	fun navigateToMembers(id: String?, type: String?, userId: Long?, refresh: Boolean?) {
		// A null id does nothing. type, userId and refresh may be null and are passed through.
		id?.let { navController?.navigateSafe(R.id.action_to_membersFragment, MembersFragment.newArguments(id, type, userId, refresh)) }
	}

	fun navigateToGroupDetails(group: uk.co.valroro.disciple.core.kernel.model.entity.Group, alreadyLeft: Boolean) {
		navController?.navigateSafe(R.id.action_to_groupInfoFragment, GroupInfoFragment.newInstance(group, alreadyLeft))
	}

	fun navigateBack() {
		// navigateUp returns false when nothing can be popped. The result is ignored, so that case
		// does nothing here.
		navController?.navigateUp()
	}


	fun startEditAccount(customValues: java.util.ArrayList<CustomValue>, customFields: java.util.ArrayList<CustomUserField>) {
		navController?.navigateSafe(R.id.action_to_editAccountActivity, EditAccountActivity.createArguments(customValues, customFields))
	}

	/**
	 * The request code depends on actionType. CREATE (the default) gives JUST_CREATED_NEW_POST,
	 * and any other type gives POST_UPDATED, so the caller can tell a new post from an edit in
	 * onActivityResult.
	 */
	fun startPostOnWall(groupId: String?, actionType: PostOnWallActivity.PostActionType = PostOnWallActivity.PostActionType.CREATE, postId: Long = 0, linkPreviewUrl: String? = null, withMedia: Boolean = false, width: Int = 0, height: Int = 0, text: String? = null) {
		val requestCode = if (actionType == PostOnWallActivity.PostActionType.CREATE) {
			RequestCode.JUST_CREATED_NEW_POST
		} else {
			RequestCode.POST_UPDATED
		}
		startActivityWithRequest(requestCode.ordinal, PostOnWallActivity::class.java, PostOnWallActivity.createArguments(groupId, PostOnWallActivity.ScreenType.POST, actionType, postId, linkPreviewUrl, withMedia, width, height, text))
		// The default animation is turned off only when both sizes are non-zero. For example, 1080
		// by 1920 plays no transition, while 1080 by 0 keeps the default.
		if (width != 0 && height != 0)
			activity.overridePendingTransition(0, 0)
	}

	fun navigateToMediaView(archiveItems: List<ArchiveItem>, ownedProducts: OwnedProducts, startIndex: Int) {
		navController?.navigateSafe(R.id.action_to_mediaViewActivity, MediaViewActivity2.createArguments(archiveItems, ownedProducts, startIndex))
	}

	fun startImageView(imageVersions2: ImageVersions2) {
		startActivity(ImageViewActivity::class.java, ImageViewActivity.createImageVersions2Extras(imageVersions2))
	}

	fun startImageViewerUrl(url: String, shareable: Boolean = false) {
		startActivity(ImageViewActivity::class.java, ImageViewActivity.createUrlExtras(url, shareable))
	}

	fun openAccountOrFriend(friendId: Long?, accountId: Long?) {
		// Uses Long? equality. Equal ids, including both null, open the user's own profile. For
		// example, 42 and 42 opens the profile, while 42 and 7 opens friend 42.
		if (friendId == accountId)
			startAccountActivity()
		else startFriendAccountActivity(friendId)
	}

	fun openAccount(requestCode: RequestCode) = startAccountActivity()

	fun openFriendAccount(requestCode: RequestCode, friendId: Long?) = startFriendAccountActivity(friendId)


	/**
	 * Same choice as the two-argument overload, routed through openAccount and openFriendAccount.
	 */
	fun openAccountOrFriend(requestCode: RequestCode, friendId: Long?, accountId: Long?) {
		if (friendId == accountId)
			openAccount(requestCode)
		else openFriendAccount(requestCode, friendId)
	}

	fun routeAfterLogin(account: Account?, email: String?, arguments: DeepLinkArguments? = null, clearTask: Boolean = false) {
		// An account that has not finished onboarding always goes to registration, even when
		// deep-link arguments are given. A null account skips this branch.
		if (account != null && !account.onboardingCompleted) {
			startRegisterAccount(account.displayName, email)
		} else {
			if (arguments != null) {
				// The executor gets a DeepLinkHandler bound to this navigator's current controller
				// and a fresh AppNavigator for the same activity. clearTask is passed through to
				// the executor.
				deepLinkExecutor.execute(DeepLinkCallback(DeepLinkHandler(activity, navController), AppNavigator(activity)), clearTask, arguments)
			} else navigateToMainWithDeepLink()
		}
	}

	/**
	 * clearTask defaults to true here, unlike routeAfterLogin's default of false. In that case
	 * MainActivity starts in a new, cleared task, with the arguments' root serialized by Gson
	 * under GcmReceiverNew.PnKey when present.
	 */
	fun navigateToMainWithDeepLink(arguments: DeepLinkArguments? = null, clearTask: Boolean = true) {
		if (clearTask) {
			val intent = Intent(activity, MainActivity::class.java).apply {
				addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TASK)
				if (arguments != null)
					putExtra(GcmReceiverNew.PnKey, Gson().toJson(arguments.root))
			}
			activity.startActivity(intent)
		} else {
			(activity.findViewById<BottomNavigationView>(R.id.bottom_nav_view))?.let { it.selectedItemId = R.id.home }
				?: DebugLog.getCallerCount("Bottom Navigation is NULL")
		}
	}

	fun navigateToSection(section: Section) {
		// Section types not listed fall into else and do nothing. wall and fanwall share a branch,
		// and both use section.wallId.
		when (section.type) {
			Section.SectionType.home -> navigateToGroups()
			Section.SectionType.wall, Section.SectionType.fanwall -> navigateToGroupWall(section.wallId)
			Section.SectionType.onefeed -> navigateToGroup()
			Section.SectionType.immersive_wall -> navigateToWallImmersive(section.wallId)
			Section.SectionType.live -> navigateToLiveStream()
			Section.SectionType.events -> navigateToEvents()
			Section.SectionType.music -> startMusicPagerActivity()
			Section.SectionType.friends -> navigateToFriendsAndMessages(-1)
			Section.SectionType.archive -> navigateToArchiveFolder(section.archiveFolderId, -1L, false, true)
			Section.SectionType.merchandise -> {
				// The configured store URL wins only when it is non-null and non-empty. For
				// example, storeUrl "" falls back to section.url.
				val preferredUrl = configurationService.latestConfiguration.storeUrl

				navigateToWebView(if (preferredUrl != null && preferredUrl.isNotEmpty()) preferredUrl else section.url, true, false, false, false, true, "")
			}
			// The FAQ address is formatted from a string resource, with the server string resource
			// as its argument, and opens with zoom controls and sharing on.
			Section.SectionType.support -> navigateToWebView(activity.getString(R.string.faqs_remote_url, activity.getString(R.string.disciple_server)), false, false, false, true, true, "")
			Section.SectionType.web -> navigateToWebView(section.url, false, false, false, false, true, "")
			else -> {}
		}
	}

	fun navigateToFriendsPager(userId: Long, username: String) {
		navController?.navigateSafe(R.id.action_to_friendsPagerFragment, FriendsPagerFragment.newArgs(userId, username))
	}

	fun navigateToEventView(eventId: String, navController: NavController?) {
		// A non-null controller passed in replaces the stored one for good. Later calls on this
		// instance then use it, not the one found in init.
		if(navController != null) this.navController = navController
		this.navController?.navigateSafe(R.id.action_to_eventViewFragment, EventViewFragment.createArguments(eventId))
	}

	fun navigateToEventMembers(eventId: String, userId: Long?) {
		// userId may be null and is passed on unchanged to the event members arguments.
		navController?.navigateSafe(R.id.action_to_eventMembersFragment, EventMembersFragment.newArgs(eventId, userId))
	}

}
