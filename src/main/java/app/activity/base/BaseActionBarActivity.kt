/*
 * Acts as the shared base for the app's toolbar screens. It draws the toolbar from an
 * ActionBarSettings value, shows the live-stream and chat notification banners, keeps the
 * notification badge and the equalizer indicator in step with their repositories, and passes
 * activity results, permission results, startup responses and deep links on to the fragments of
 * the navigation host. The lateinit dependencies must be set before any lifecycle method reads
 * them; setBugsnag at the end of onCreate already reads accountRepository. onResume re-subscribes
 * to every service stream and onPause tears them all down again. Startup responses drive the terms
 * check, the paywall redirect and the StartupListener fragments, and configuration updates request
 * a fresh startup response for signed-in users.
 */
package app.activity.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import app.application.AppConnectivityError
import app.application.GcmManager
import app.application.MediaPlayerState
import app.log2.DebugLog
import app.dialogs.EmailConfirmationFragment
import app.dialogs.ForceUpgradeDialogFragment as ForceUpgradeDialog
import app.dialogs.SubscribeDialog
import app.events2.deeplink.DeepLinkCallback
import app.posts.feed.PostCache as TmpPostsDatabase
import uk.co.valroro.domain.friend.IOnBlockUserListener as UserProfileFragment
import app.comment.ui.BaseFragment
import app.comment.ui.BaseFragment2
import app.comment.ui.StartupListener
import app.helpers.DeepLinkHandler
import app.helpers.DialogHelper
import app.helpers.ErrorHandler
import app.helpers.AppNavigator as NavigationHandler
import app.helpers.PermissionHelper
import app.helpers.ShareHelper
import app.helpers.ResourceStrings as StringProvider
import app.listeners.ForceUpgradeListener
import app.listeners.UiRefreshListener
import app.net.NetworkChecker
import app.upload.LocationTracker as LocationService
import app.shared.core.repository.account.AccountRepository
import app.livestream.listener.LiveStreamRepository
import app.livestream.listener.model.status.StreamType
import app.shared.core.repository.music.MusicRepository
import app.shared.core.service.datastore.LocalDataStorage
import app.billing.BillingServiceManager
import app.billing.SubscriptionInterface
import app.billing.SubscriptionStatusManager
import app.subscription.WithSubscriptionManager
import app.theme.color.ThemeColors
import app.mediaplayer.ui.SnackbarHelper as Snackbars
import app.mediaplayer.tabs.ViewClickListener as ActionBarListener
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.ActivityResultHandler as ActivityResultRouter
import app.ui.common.FollowUnfollowButton
import app.ui.common.IActivityBackgroundedListener
import app.ui.common.ISearchable
import app.ui.common.IShareable
import app.ui.common.IToolbared
import app.ui.common.SearchType
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bugsnag.android.Bugsnag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import retrofit.RetrofitError
import retrofit.client.Response
import rx.exceptions.OnErrorNotImplementedException
import rx.functions.Action1
import uk.co.valroro.activity.startup.PayWallActivity
import uk.co.valroro.activity.startup.PrePayWallActivity
import uk.co.valroro.activity.startup.PurchaseActivity
import uk.co.valroro.activity.startup.RegisterUserActivity
import uk.co.valroro.activity.startup.TermsPolicyActivity
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.HashtagFollowService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.api.service.HashtagUnfollowService
import uk.co.valroro.api.service.NotificationActivitiesMarkSeenService
import uk.co.valroro.api.service.NotificationActivitiesTotalCountResponse
import uk.co.valroro.api.service.NotificationActivitiesTotalCountService
import uk.co.valroro.api.service.PostDatabase
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.DeepLinkRequestType
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject
import uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData
import uk.co.valroro.disciple.core.repository.account.model.entity.AgreedLegal
import uk.co.valroro.domain.account.RegisterAccountActivity
import uk.co.valroro.domain.livechat.ViewLiveStreamFragment
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import uk.co.valroro.domain.settings.UserSettingsActivity2
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.model.Configuration
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper

/**
 * Subclasses get every toolbar, banner and subscription behaviour here and adjust it through the
 * open hooks: setupSubscriptions, onStartupUpdated, canShowChatBanner, isSearchOpen, onRefresh and
 * the banner methods.
 */
@SuppressLint("Registered")
open class BaseActionBarActivity: SubscribeServicesBaseActionBarActivity(), ForceUpgradeListener, WithSubscriptionManager, IShareable, ISearchable, IToolbared, UiRefreshListener, IActivityBackgroundedListener, SubscriptionInterface {

    companion object

    /**
     * Builds a fresh Snackbars instead of using snackBars, so it also works before the first
     * onResume has created that field; it shows nothing while any network is connected.
     */
    fun showOfflineSnackbar() {
        if (!NetworkChecker.isAnyNetworkConnected(this)) {
            Snackbars(this).showNoNetworkError();
        }
    }

    /**
     * Picks which legal documents the user must accept again and opens the terms screen for them;
     * it is called only from the startup subscription, and never on TermsPolicyActivity itself.
     */
    private fun checkTermsPolicy() {

        val accountRepository = accountRepository
        val configurationService = configurationService
        val latestConfiguration = configurationService.latestConfiguration
        val isPrivacyPolicyUpdateRequired = isPrivacyPolicyUpdateRequired
        val isTermsUpdateRequired = isTermsUpdateRequired
        val account = accountRepository.cachedAccount

        // Without a cached account there is no agreed version to compare against, so nothing is
        // shown.
        if (account == null) {
            return;
        }

        val legal = latestConfiguration.legal

        // Mapping of the two flags: both true gives both, only privacy policy gives pp, only terms
        // gives tc, and neither leaves the value null so no screen opens.
        var legalType: TermsPolicyActivity.LegalType? = null

        if(isTermsUpdateRequired && isPrivacyPolicyUpdateRequired)
            legalType = TermsPolicyActivity.LegalType.both


        if (!isTermsUpdateRequired && isPrivacyPolicyUpdateRequired)
            legalType = TermsPolicyActivity.LegalType.pp
        else  if (isTermsUpdateRequired && !isPrivacyPolicyUpdateRequired)
            legalType = TermsPolicyActivity.LegalType.tc

        // Opens the terms screen only when some document is out of date, for example terms true
        // and privacy false gives tc.
        if (legalType != null)
            navigationHandler.startTermsPolicy(legalType, legal, false, true)
    }

    /**
     * Set from the application object in onCreate and dereferenced with !! in onPause and
     * onResume, so those methods rely on onCreate having run.
     */
    private var mApplication: DiscipleApplication? = null
    /**
     * The settings last applied by setActionBarSettings; they are used to skip redrawing identical
     * settings, and the hashtag callbacks read them to redraw the follow button.
     */
    private var actionBarSettings: ActionBarSettings? = null

    lateinit var shareHelper: ShareHelper

    lateinit var localDataStorage: LocalDataStorage
    lateinit var locationService: LocationService
    lateinit var permissionHelper: PermissionHelper
    lateinit var activityResultRouter: ActivityResultRouter
    lateinit var hashtagFollowingService: HashtagFollowingService
    lateinit var hashtagFollowService: HashtagFollowService
    lateinit var hashtagUnfollowService: HashtagUnfollowService
    lateinit var subscriptionStatusManager: SubscriptionStatusManager
    lateinit var mediaPlayerState: MediaPlayerState
    lateinit var liveStreamRepository: LiveStreamRepository
    lateinit var musicRepository: MusicRepository
    lateinit var fmNotificationCountSubject: FmNotificationCountSubject
    lateinit var fmNotificationMsgSubject: FmNotificationMsgSubject
    lateinit var startupService: StartupService
    lateinit var configurationService: ConfigurationServiceUncached
    lateinit var accountRepository: AccountRepository
    lateinit var appConnectivityError: AppConnectivityError
    lateinit var jsonConfiguration: JsonConfiguration
    lateinit var gcmManager: GcmManager
    lateinit var stringProvider: StringProvider
    lateinit var notificationActivitiesTotalCountService: NotificationActivitiesTotalCountService
    lateinit var notificationActivitiesMarkSeenService: NotificationActivitiesMarkSeenService
    lateinit var postDatabase2: TmpPostsDatabase
    lateinit var postDatabase: PostDatabase
    lateinit var deepLinkExecutor: DeepLinkExecutor

    /**
     * These banner view fields are filled by setupViews on every resume; until then the banner
     * show and hide methods treat them as absent and do nothing.
     */
    private var liveStreamBanner: View? = null
    private var notificationBannerChat: View? = null
    private var notificationBannerChatText: TextView? = null
    private var notificationBannerChatClose: View? = null

    /**
     * The animated equalizer icon shown while music is loading or playing; setEqIndicator expects
     * its drawable to be an AnimationDrawable.
     */
    private var eqIndicator: ImageView? = null

    lateinit var navigationHandler: NavigationHandler

    /**
     * The subscription to the music loading stream made in onResume and disposed in onPause.
     */
    private var musicWatcher: Disposable? = null
    var snackBars: Snackbars? = null


    /**
     * Holds the RxJava 2 disposables such as the live-stream subscription; unsubscribeAll replaces
     * it after disposing it.
     */
    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Created in onCreate; getBillingServiceManager dereferences it with !!, so billing must not
     * be asked for before onCreate.
     */
    private var billingService: BillingServiceManager? = null

    /**
     * The billing service manager, under the name the screens and dialogs use.
     */
    val lifecycleHelper: BillingServiceManager
        get() = getBillingServiceManager()

    /**
     * The request errors of this screen, reported to and read from the app's connectivity errors.
     */
    fun getErrorHandler(): ErrorHandler = ErrorHandler(appConnectivityError)

    /**
     * The snackbars of this screen, under the name the screens use; set from the first resume.
     */
    val snackbarHelper: Snackbars?
        get() = snackBars

    /**
     * Wraps the base context with Calligraphy so its font handling applies to views this activity
     * inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase))
    }

    /**
     * Throws if called before onCreate has created the billing manager, and so does
     * lifecycleHelper, which goes through this method.
     */
    override fun getBillingServiceManager(): BillingServiceManager {
        return billingService!!
    }

    /**
     * Returns the settings last applied through setActionBarSettings, or null before the first
     * call.
     */
    open fun getActionBarSettings(): ActionBarSettings? {
        return actionBarSettings
    }

    /**
     * Wires the notification, startup and configuration streams together; onResume calls it after
     * setupViews so the banner fields are ready when the first emissions arrive.
     */
    open fun setupSubscriptions() {

        // A null count means nothing is cached yet, so a startup request is made; its response
        // then feeds the count back into this subject below, so the next emission is non-null and
        // no second request follows.
        val fmNotificationCountSubject = fmNotificationCountSubject
        subscribe(
            fmNotificationCountSubject.asObservable(),
            object : Action1<NotificationCountData?> {
                override fun call(notificationCountData: NotificationCountData?) {
                    // Example: the first emission after launch is null, so startupService.update()
                    // runs; once the startup handler pushes the count data, emissions are non-null
                    // and only logged.
                    if (notificationCountData == null) {
                        DebugLog.log("Requesting Notification data to server")
                        startupService.update()
                    } else {
                        DebugLog.log("Got cached data for F&M Notifications count, NOT requesting to server")
                    }
                }
            }
        )

        // Routes incoming notification messages to a banner: MESSAGES and FRIENDS go through the
        // canShowChatBanner check first, while LIVE, UNKNOWN and every other type show the banner
        // without that check.
        val fmNotificationMsgSubject = fmNotificationMsgSubject
        subscribe(
            fmNotificationMsgSubject.asObservable(),
            object : Action1<DeepLinkArguments?> {
                override fun call(deepLinkArguments: DeepLinkArguments?) {
                    if (deepLinkArguments != null) {
                        // A null argument is ignored, so an empty emission never shows a banner.
                        when (deepLinkArguments.type) {
                            DeepLinkRequestType.MESSAGES -> {
                                showChatBanner(deepLinkArguments)
                            }
                            DeepLinkRequestType.FRIENDS -> {
                                showNotificationBannerFR(deepLinkArguments)
                            }
                            DeepLinkRequestType.LIVE-> {
                                showChatBannerForArgs(deepLinkArguments)
                            }
                            DeepLinkRequestType.UNKNOWN -> {
                                showChatBannerForArgs(deepLinkArguments)
                            }

                            else -> {
                                showChatBannerForArgs(deepLinkArguments)
                            }
                        }
                    }
                }
            }
        )


        val startupService = startupService
        // Each non-null startup response updates the notification count, refreshes the total
        // count, checks legal versions, enforces the subscription paywall and finally notifies the
        // current fragments, in that order.
        subscribe(startupService.asObservable(), object : Action1<StartupResponse?> {
            override fun call(startupResponse: StartupResponse?) {
                if (startupResponse != null) {

                    val data = startupResponse.notificationCountData

                    // Caching the count here is what keeps the count subscriber above from
                    // requesting startup again.
                    fmNotificationCountSubject.onNotificationData(data)
                    notificationActivitiesTotalCountService.update()

                    // Skipped on the terms screen itself so it does not open another copy of
                    // itself.
                    if (this@BaseActionBarActivity !is TermsPolicyActivity) {
                        checkTermsPolicy()
                    }

                    // Redirects to the paywall only when a subscription is required and missing;
                    // the screens listed below are part of signing up, paying or accepting terms,
                    // so they are exempt.
                    val subscriptionRequired = subscriptionStatusManager.isSubscriptionRequired()
                    val subscribed = subscriptionStatusManager.isSubscribed()

                    if (subscriptionRequired && !subscribed) {
                        if (!(this@BaseActionBarActivity is PayWallActivity ||
                            this@BaseActionBarActivity is PrePayWallActivity ||
                            this@BaseActionBarActivity is RegisterAccountActivity ||
                            this@BaseActionBarActivity is TermsPolicyActivity ||
                            this@BaseActionBarActivity is RegisterUserActivity)
                        )
                            navigationHandler.navigateToPayWall(false)
                    }

                    // Runs last, after any paywall or terms navigation has been started.
                    onStartupUpdated(startupResponse)
                }
            }
        })


        // Every configuration emission triggers a startup refresh, but only for a signed-in user;
        // with no cached account nothing is requested.
        val configurationService1 = configurationService
        subscribe<Configuration>(
            configurationService1.asObservable(),
            object : Action1<Configuration?> {
                override fun call(configuration: Configuration?) {
                    if (accountRepository.cachedAccount != null) {
                        val startupService2 = startupService
                        startupService2.update()
                    }
                }
            }
        )

        val configurationService2 = configurationService
        subscribe<RetrofitError>(configurationService2.errorObservable(), object : Action1<RetrofitError?> {
            override fun call(retrofitError: RetrofitError?) {
            }
        })
    }

    /**
     * Caches the banner and equalizer views of the current layout; any of them may be null when
     * the layout lacks that id, and the users of these fields check for that.
     */
    private fun setupViews() {
        val liveStreamText = findViewById<TextView>(R.id.live_stream_text)
        liveStreamBanner = findViewById(R.id.live_stream_banner)
        val liveStreamClose = findViewById<View>(R.id.live_stream_close)

        notificationBannerChat = findViewById(R.id.notification_banner_chat)
        notificationBannerChatText = findViewById(R.id.notification_banner_chat_text)
        notificationBannerChatClose = findViewById(R.id.notification_banner_chat_close)

        eqIndicator = findViewById(R.id.eq_indicator)
    }

    /**
     * Asks MediaPlayerService3 to stop by delivering an intent with ACTION_STOP through the
     * application context.
     */
    open fun stopMediaPlayerService() {
        val stopIntent = Intent(this,MediaPlayerService3::class.java)
        stopIntent.action = MediaPlayerService3.ACTION_STOP
        application.startService(stopIntent)
    }

    /**
     * Shows or hides the live-stream banner as the stream state changes; onResume calls it only
     * for a signed-in user, and the disposable is kept in compositeDisposable so onPause ends it.
     */
    private fun subscribeLiveStream() {
        compositeDisposable.add(
            liveStreamRepository.asObservable().subscribe { liveStreamState ->
                val cachedAccount = accountRepository.cachedAccount
                // OFF hides the banner; STANDBY shows the upcoming text and LIVE the live-now
                // header, while other states leave the banner as it is.
                when (liveStreamState.type) {
                    StreamType.OFF -> {
                        hideLiveStreamBanner()
                    }
                    StreamType.STANDBY -> {
                        // The banner is meant for viewers: an account that can stream itself does
                        // not see it, while a missing account still does.
                        if (cachedAccount == null || !cachedAccount.canStream()) showLiveStreamBanner(
                            false
                        )
                    }
                    StreamType.LIVE -> {
                        if (cachedAccount == null || !cachedAccount.canStream()) showLiveStreamBanner(
                            true
                        )
                    }
                    else -> {
                    }
                }
            }
        )
    }

    /**
     * Ends every RxJava 1 subscription in the inherited subscriptions list and every RxJava 2
     * disposable; onPause calls this and then clears the list.
     */
    protected open fun unsubscribeAll() {
        for (s in subscriptions) {
            s.unsubscribe()
        }
        // A disposed CompositeDisposable disposes anything added to it later at once, so a new one
        // is created for the next resume.
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }


    /**
     * Checks if Legal update required before allowing access
     *
     * @return if update required
     */
    private val isPrivacyPolicyUpdateRequired: Boolean
        get() {
            val configuration = configurationService.latestConfiguration
            val legal = configuration.legal
            val accountRepository = accountRepository
            val account = accountRepository.cachedAccount
            var agreedLegal: AgreedLegal? = null
            if (account != null)
                agreedLegal = account.agreedLegal
            // Example: agreed version 2 and configured version 3 with a non-empty URL gives true;
            // equal versions, a blank URL, or a missing account, legal block or policy all give
            // false.
            if (legal != null && agreedLegal != null && legal.privacyPolicy != null) {
                return agreedLegal.privacyPolicyVersion < legal.privacyPolicy.version && !legal.privacyPolicy.url.isNullOrEmpty()
            }
            return false
        }

    /**
     * Checks if Terms update required before allowing access
     *
     * @return if update required
     */
    private val isTermsUpdateRequired: Boolean
        get() {
            val configurationService = configurationService
            val configuration = configurationService.latestConfiguration
            val accountRepository = accountRepository
            val account = accountRepository.cachedAccount
            var agreedLegal: AgreedLegal? = null
            if (account != null)
                agreedLegal = account.agreedLegal
            val legal = configuration.legal

            // Same rule for terms: agreed termsConditionsVersion 4 against configured version 5
            // with a non-empty URL requires an update; agreed 5 against 5 does not.
            return if (legal != null && agreedLegal != null && legal.termsConditions != null) {
                agreedLegal.termsConditionsVersion < legal.termsConditions.version && !legal.termsConditions.url.isNullOrEmpty()
            } else false
        }

    /**
     * Hands the billing manager to the subscribe dialog so a purchase can be started from it;
     * checkAccess calls this when access is refused.
     */
    override fun showNoSubscriptionDialog() {
        val billingService = getBillingServiceManager()
        SubscribeDialog.showSubscribeDialog(this, billingService)
    }

    /**
     * Passes a result to billing, location, the result router and every child fragment of the
     * navigation host, in that order, and then refreshes if a purchase finished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DebugLog.log(requestCode,resultCode)
        super.onActivityResult(requestCode, resultCode, data)

        // Billing uses a safe call because results can only reach it once onCreate has built it.
        billingService?.onActivityResult(requestCode, resultCode, data)
        locationService.onActivityResult(requestCode, resultCode, data)
        activityResultRouter.dispatchResult(requestCode, resultCode, data, this)

        // The nav host's own children are told directly; their results would otherwise stop at the
        // host fragment.
        val currentFragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment
        )

        if(currentFragment!=null){
            val childfragments = currentFragment!!.childFragmentManager.getFragments()
            for(frag in childfragments){
                 frag.onActivityResult(requestCode, resultCode, data)
            }
        }

        // Only an OK result whose intent carries the purchase-completed extra set to true calls
        // onRefresh, which is empty here and meant for subclasses.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val purchaseCompleted = data.getBooleanExtra(PurchaseActivity.purchaseCompletedExtra, false)
                if (purchaseCompleted) {
                    onRefresh()
                }
            }

        }
    }

    /**
     * Builds the navigator, requests the action-bar overlay feature and colours the status bar
     * before super.onCreate, then creates the billing manager and tags crash reports with the
     * account.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DebugLog.log(this.javaClass.simpleName)

        navigationHandler = NavigationHandler(this)

        // Window features must be requested before any content is added, which is why this comes
        // before super.onCreate and any setContentView.
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        DiscipleApplication.instance().onCreateActivity(this)
        val window = window

        if (window != null)
            // The status bar takes the theme's top_bar_background colour so it matches the
            // toolbar.
            window.statusBarColor = ThemeColors.get(this).fixedColor("top_bar_background")
        super.onCreate(savedInstanceState)


        DiscipleApplication.instance().onCreateActivity(this)

        // onDestroy calls the matching billing onDestroy.
        billingService = BillingServiceManager(this)

        billingService?.onCreate()

        mApplication = application as DiscipleApplication

        // Needs accountRepository to be assigned already, since it reads the cached account.
        setBugsnag()
    }

    /**
     * Billing is shut down after the framework's own teardown.
     */
    override fun onDestroy() {

        super.onDestroy()

        billingService?.onDestroy()
    }

    /**
     * Replacing the stored intent makes getIntent return the newest intent for a reused activity
     * instead of the one it was started with.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * The toolbar's home or up item acts like the back button; other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        val itemId = item?.itemId

        if (itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Teardown order: dispose the music watcher, end all subscriptions, clear the list, tell the
     * application and disconnect location, so onResume can rebuild everything from scratch.
     */
    override fun onPause() {
        // An OnErrorNotImplementedException raised during super.onPause is swallowed so the
        // teardown below still runs.
        try {
            super.onPause()
        } catch (e: OnErrorNotImplementedException) {
        }
        if (musicWatcher != null) {
            musicWatcher!!.dispose()
        }
        musicWatcher = null
        unsubscribeAll()
        subscriptions.clear()

        mApplication!!.onPauseActivity()
        locationService.disconnect()
    }

    /**
     * Forwards the permission result to each child fragment of the navigation host, so a fragment
     * that asked for permissions receives the answer.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        val currentFragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment
        )


        if(currentFragment!=null) {
            val fragments = currentFragment!!.childFragmentManager.fragments
            for (frag in fragments) {
                frag.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Rebuilds the per-screen state each time the activity comes to the front: snackbars, search
     * icon, location, the music indicator, all service subscriptions, banner views, the
     * live-stream watch and push registration.
     */
    override fun onResume() {
        super.onResume()

        mApplication!!.onResumeActivity(this, this)

        // Created once and kept; the error callbacks below dereference snackBars with !!, so this
        // must come before them.
        if (snackBars == null) snackBars = Snackbars(this)

        // Restores the search icon mode from the last call, which was saved in searchType.
        setSearchIndicator(searchType)


        // Location connects with the newest configuration and onPause disconnects it.
        val configuration = configurationService.latestConfiguration
        locationService.connect(this, configuration)

        // Errors on the loading stream are ignored by the empty handler, so a failure leaves the
        // indicator as it was.
        musicWatcher = musicRepository.observeLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ e -> setEqIndicator(e)
        }, {})


        // Either stream can turn the equalizer on: music loading above, or the media player's
        // enabled state here.
        subscribe(
            mediaPlayerState.asObservable(),
            object : Action1<MediaPlayerState> {
                override fun call(t: MediaPlayerState) {
                    setEqIndicator(t.isEnabled())
                }
            }
        )

        // After a successful follow, the button switches to unfollow and the following list is
        // refreshed; that refresh emits below and redraws the button from the new state.
        subscribe(
            hashtagFollowService,
            object : Action1< Response> {
                override fun call(response: Response) {
                    val actionBarSettings = actionBarSettings
                    actionBarSettings!!.followUnfollowButton.action = FollowUnfollowButton.FollowAction.unfollow
                    hashtagFollowingService.update()
                }
            }
        )

        // Unfollow success mirrors the follow case: the button switches back to follow and the
        // following list is refreshed.
        subscribe(
            hashtagUnfollowService,
            object : Action1<String?> {
                override fun call(tag: String?) {
                    val actionBarSettings = actionBarSettings
                    actionBarSettings!!.followUnfollowButton.action = FollowUnfollowButton.FollowAction.follow
                    hashtagFollowingService.update()
                }
            }
        )

        // On a failed follow or unfollow, the button is redrawn from its unchanged state, which
        // hides the progress spinner and shows the previous label again.
        subscribe<RetrofitError>(
            hashtagFollowService.errorObservable(),
            object : Action1<RetrofitError?> {
                override fun call(retrofitError: RetrofitError?) {
                    snackBars!!.showErrorSnackbar(getString(R.string.no_internet_connection))
                    setFollowUnfollowIndicator(actionBarSettings!!.followUnfollowButton)
                }
            }
        )

        subscribe<RetrofitError>(
            hashtagUnfollowService.errorObservable(),
            object : Action1<RetrofitError?> {
                override fun call(retrofitError: RetrofitError?) {
                    snackBars!!.showErrorSnackbar(getString(R.string.no_internet_connection))
                    setFollowUnfollowIndicator(actionBarSettings!!.followUnfollowButton)
                }
            }
        )

        // Redraws the follow button whenever the following list arrives, as long as settings have
        // been applied.
        subscribe(
            hashtagFollowingService,
            object : Action1<HashTagFollowingResponse> {
                override fun call(hashTagFollowingResponse: HashTagFollowingResponse) {
                    val actionBarSettings = actionBarSettings
                    if (actionBarSettings != null)
                        setFollowUnfollowIndicator(actionBarSettings.followUnfollowButton)
                }
            }
        )

        // Any connectivity error reported to the app shows the no-network snackbar on this screen.
        subscribe<Exception>(
            appConnectivityError.observe(),
            object : Action1<Exception?> {
                override fun call(e: Exception?) {
                    snackBars!!.showNoNetworkError()
                }
            }
        )
        // Shows the notification centre badge only for a response with a total above zero; a null
        // response or a total of 0 hides it.
        subscribe(
            notificationActivitiesTotalCountService,
            object : Action1<NotificationActivitiesTotalCountResponse?> {
                override fun call(notificationActivitiesTotalCountResponse: NotificationActivitiesTotalCountResponse?) {
                    if (notificationActivitiesTotalCountResponse != null) {
                        val totalCount = notificationActivitiesTotalCountResponse.totalCount
                        if (totalCount!! > 0) {
                            setNotificationCentreBadge(true)
                            return
                        }
                    }
                    setNotificationCentreBadge(false)
                }
            }
        )


        // Marking notifications as seen always hides the badge, whatever the response holds.
        subscribe(
            notificationActivitiesMarkSeenService,
            object : Action1<Response?> {
                override fun call(response: Response?) {
                    setNotificationCentreBadge(false)
                }
            }
        )

        // blockingFirst waits for the first loading value so the indicator is right as soon as the
        // screen shows.
        setEqIndicator(musicRepository.observeLoading().blockingFirst())

        // Must run before the subscriptions below, because the banner methods read the view fields
        // it fills.
        setupViews()

        // Only signed-in users follow the live-stream state or register for push messages.
        if (accountRepository.cachedAccount != null)
            subscribeLiveStream()

        setupSubscriptions()

        if (accountRepository.cachedAccount != null)
            gcmManager.register(this, null)
    }

    override
    /**
     * Passes the cached account's email, or null without an account, to the confirmation dialog.
     */
    fun showEmailConfirmationDialog() {
        val account = accountRepository.cachedAccount
        var email: String? = null
        if (account != null)
            email = account.email
        EmailConfirmationFragment.newInstance(email, supportFragmentManager)
    }

    /**
     * Checks if Email is confirmed before allowing access
     *
     * @return true if the email is confirmed
     */
    open fun checkEmailConfirmed(): Boolean {
        // Requires a cached account; the !! throws when no one is signed in.
        val account = accountRepository.cachedAccount!!
        val config = configurationService.latestConfiguration
        // The account decides with the configuration's flag; a false result also opens the
        // confirmation dialog before returning.
        val check = account.isEmailConfirmed(config.isEmailConfirmationEnabled)
        if (!check) {
            showEmailConfirmationDialog()
        }
        return check
    }

    /**
     * Shows the settings cog that opens UserSettingsActivity2, or hides it; display must not be
     * null when the cog exists in the layout.
     */
    private fun setSettingsCog(display: Boolean?) {
        val settings = findViewById<ImageView>(R.id.settings_button)

        if (settings != null) {
            if (display!!) {
                settings.visibility = View.VISIBLE
                settings.setOnClickListener { startActivity(Intent(this@BaseActionBarActivity, UserSettingsActivity2::class.java)) }
            } else
                settings.visibility = View.GONE
        }
    }

    /**
     * Remembered by setSearchIndicator so onResume can restore the same search icon.
     */
    private var searchType = SearchType.NONE

    /**
     * Only true shows the icon and starts its animation, and a tap opens the live stream; false or
     * null hides it and stops the animation.
     */
    private fun setEqIndicator(on: Boolean?) {
        if (eqIndicator != null) {

            eqIndicator!!.visibility = if (on == true) View.VISIBLE else View.GONE

            if (on == true) {
                eqIndicator!!.setOnClickListener {
                        navigationHandler.navigateToLiveStream()
                }
                (eqIndicator!!.drawable as AnimationDrawable)
                    .start()
            } else
                (eqIndicator!!.drawable as AnimationDrawable)
                    .stop()
        }
    }

    /**
     * @param visible to set the badge visibility to
     */
    private fun setNotificationCentreBadge(visible: Boolean?) {

        // Expects the bottom navigation's first child to be the menu view and the badge to sit in
        // its third item, the one addNotificationBadge inflates it into.
        val bottomNav = window.decorView.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        if (bottomNav != null) {
            val bottomNavMenuView = bottomNav.getChildAt(0) as BottomNavigationMenuView
            val bottomNavMenuItemView: View
            bottomNavMenuItemView = bottomNavMenuView.getChildAt(2) as BottomNavigationItemView
            val b = bottomNavMenuItemView.findViewById<View>(R.id.badge)
            if (b != null) {
                // INVISIBLE rather than GONE keeps the badge's space in the item layout; visible
                // must not be null.
                b.visibility = if (visible!!) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * The info icon opens archive search, but a tap is ignored while search is open or a nav host
     * fragment reports itself active.
     */
    private fun setInfoButton(enable: Boolean) {
        val info = findViewById<ImageView>(R.id.info_indicator)

        if (info != null) {
            info.visibility = if (enable) View.VISIBLE else View.GONE

            if (enable)
                info.setOnClickListener {
                    if (!isSearchOpen() && !hasPendingBannerFragment())
                        navigationHandler.navigateToSearchArchive()
                }
        }
    }

    /**
     * Only toggles the save button's visibility; its click handling is not set here.
     */
    private fun setSaveButton(enable: Boolean) {
        val save = findViewById<TextView>(R.id.profile_save_button)

        if (save != null) {
            save.visibility = if (enable) View.VISIBLE else View.GONE
        }
    }

    /**
     * True when any NavHostFragment has a ViewLiveStreamFragment as its first child, the case in
     * which the live banner would duplicate what is on screen.
     */
    private val isLiveStreamFragmentOnTop: Boolean
        get() {
            var liveStreamFragmentOnTop = false

            val fragments = supportFragmentManager.fragments

            for (fragment in fragments) {
                if (fragment is NavHostFragment) {
                    val fm = fragment.childFragmentManager
                    val f2 = fm.fragments
                    // Only index 0 of each host's children is checked, so with children
                    // [ViewLiveStreamFragment, X] the result is true, while [X,
                    // ViewLiveStreamFragment] gives false.
                    if (f2 != null && f2.size > 0 &&
                        fragment.childFragmentManager
                            .fragments[0] is ViewLiveStreamFragment
                    )
                        liveStreamFragmentOnTop = true
                }
            }

            return liveStreamFragmentOnTop
        }

    /**
     * The FRIENDS handler shows the banner only when no visible fragment objects to it.
     */
    open fun showNotificationBannerFR(arguments: DeepLinkArguments?) {
        if (canShowChatBanner(arguments)) {
            showChatBannerForArgs(arguments)
        }
    }

    /**
     * Shows the live banner only when the navigation configuration has a live section, the layout
     * has the banner, and the live-stream screen is not already on top.
     */
    open fun showLiveStreamBanner(liveNow: Boolean) {
        val banner = findViewById<View>(R.id.live_stream_banner)
        val text = findViewById<TextView>(R.id.live_stream_text)
        val close = findViewById<View>(R.id.live_stream_close)

        if (jsonConfiguration.getSectionByType(Section.SectionType.live)!=null && banner != null && !isLiveStreamFragmentOnTop)
        {
            // liveNow picks the live-streaming header; otherwise the standby banner text is used.
            if(liveNow)
            {
                val str = resources.getString(R.string.live_streaming_header)

                if(text!=null)  text.setText(str);
            }
            else
                if(text!=null)   text.setText(R.string.live_stream_banner)


            // Listeners and visibility are set in a runnable posted to the banner's queue; the
            // chat banner is hidden there because the live banner takes priority over it.
            banner.post {
                close?.setOnClickListener {
                    hideLiveStreamBanner()
                }

                text?.setOnClickListener {
                    DeepLinkHandler(this).openLive(false)
                    hideLiveStreamBanner()
                }

                if (notificationBannerChat != null) {
                    if (notificationBannerChat!!.visibility == View.VISIBLE) {
                        notificationBannerChat!!.visibility = View.GONE
                    }
                }

                banner.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A non-null link shows the share icon and shares the link with the message as title, falling
     * back to the literal "Title" when the message is null; a null link hides the icon.
     */
    open fun showShareIndicator(link: String?, message: String?) {
        val ind = findViewById<ImageView>(R.id.share_indicator)

        if (ind != null) {
            if (link != null) {
                ind.visibility = View.VISIBLE
                ind.setOnClickListener {
                    shareHelper.shareTextWithTitle(link, message ?: "Title", this)
                }
            } else
                ind.visibility = View.GONE
        }
    }

    /**
     * Runs a deep link through the executor with a callback built on the navigation host's
     * controller; without a nav host the controller stays null.
     */
    fun executeDeepLink(arguments: DeepLinkArguments) {

        val navHostFragment = supportFragmentManager.
            findFragmentById(R.id.nav_host_fragment);

        var navController : NavController? = null
        if (navHostFragment != null)
            navController = navHostFragment.findNavController()


        val callback =
            DeepLinkCallback(
                DeepLinkHandler(
                    this,
                    navController
                ),
                NavigationHandler(this)
            )


        deepLinkExecutor.execute(
            callback
            , false, arguments
        )
    }

    /**
     * Draws the follow or unfollow button for a hashtag; a tap hides the label, shows the progress
     * spinner and calls the service, whose success or error callbacks in onResume redraw it.
     */
    private fun setFollowUnfollowIndicator(followUnfollowButtonState: FollowUnfollowButton) {


        val followUnfollow = findViewById<TextView>(R.id.follow_unfollow_indicator)
        val progress = findViewById<ProgressBar>(R.id.follow_progress)
        val followContainer = findViewById<ViewGroup>(R.id.follow_unfollow_container)

        if (followUnfollow != null) {
            val action = followUnfollowButtonState.action

            // follow and unfollow show the container with the matching label and tint; none hides
            // it and removes the click listener.
            when (action) {
                FollowUnfollowButton.FollowAction.follow -> {
                    followContainer.visibility = View.VISIBLE
                    followUnfollow.visibility = View.VISIBLE
                    progress.visibility = View.GONE

                    followUnfollow.text = getString(R.string.hashtag_follow)
                    followUnfollow.setTextColor(ThemeColors.get(this).fixedColor("top_bar_tint"))
                    followUnfollow.visibility = View.VISIBLE
                    // Following starts at once, without asking the user first.
                    followUnfollow.setOnClickListener {
                        followUnfollow.visibility = View.GONE
                        progress.visibility = View.VISIBLE
                        hashtagFollowService.update(followUnfollowButtonState.tag)
                    }
                }
                FollowUnfollowButton.FollowAction.unfollow -> {
                    followContainer.visibility = View.VISIBLE
                    followUnfollow.visibility = View.VISIBLE
                    progress.visibility = View.GONE

                    followUnfollow.text = getString(R.string.hashtag_unfollow)
                    followUnfollow.setTextColor(ThemeColors.get(this).fixedColor("top_bar_text"))
                    followUnfollow.visibility = View.VISIBLE
                    // Unfollowing asks for confirmation first and only starts the request from the
                    // dialog's callback; the tag must not be null here.
                    followUnfollow.setOnClickListener {
                        val tag = followUnfollowButtonState.tag!!
                        DialogHelper.showUnfollowDialog(this, tag) {
                            followUnfollow.visibility = View.GONE
                            progress.visibility = View.VISIBLE
                            hashtagUnfollowService.update(followUnfollowButtonState.tag)
                        }
                    }
                }
                FollowUnfollowButton.FollowAction.none -> {
                    followContainer.visibility = View.GONE
                    followUnfollow.visibility = View.GONE
                    followUnfollow.setOnClickListener(null)
                }
                else -> {
                }
            }
        }
    }

    /**
     * The MESSAGES handler shows the banner only when no visible fragment objects to it.
     */
    private fun showChatBanner(arguments: DeepLinkArguments) {
        if (canShowChatBanner(arguments)) {
            showChatBannerForArgs(arguments)
        }
    }

    /**
     * Needs snackBars, so it may only be used after the first onResume.
     */
    fun showSnackbarRes(messageId: Int) {
        snackBars!!.showSnackbarById(messageId)
    }

    /**
     * Stores the mode for onResume, then shows the search icon opening hashtag or archive search,
     * or hides it for NONE.
     */
    open fun setSearchIndicator(searchType: SearchType) {
        this.searchType = searchType
        val searchInd = findViewById<View>(R.id.search_indicator)
        if (searchInd != null) {
            when (searchType) {
                SearchType.HASHTAG -> {
                    searchInd.visibility = View.VISIBLE
                    searchInd.setOnClickListener { NavigationHandler(this).navigateToSearchHashtag() }
                }
                SearchType.ARCHIVE -> {
                    searchInd.visibility = View.VISIBLE
                    searchInd.setOnClickListener { NavigationHandler(this).navigateToSearchArchive() }
                }
                SearchType.NONE -> searchInd.visibility = View.GONE
                else -> {
                }
            }
        }
    }

    /**
     * Applies a full toolbar description: background, visibility of each part, title, profile
     * menu, left icon, search, follow button, cog, save and info buttons, then refreshes the
     * equalizer icon.
     */
    open fun setActionBarSettings(s: ActionBarSettings?) {
        if (s == null) {
            DebugLog.log("Hmm Actionbar settings null? well lets ignore it.")
            return
        }
        // Settings equal to the ones already applied are skipped, so calling this again with the
        // same value does not redraw anything.
        if (s == actionBarSettings) return

        val image = findViewById<ImageView>(R.id.toolbar_image)
        val appBar = findViewById<View>(R.id.appbar_layout)
        val profile = findViewById<TextView>(R.id.toolbar_text)
        val shareInd = findViewById<ImageView>(R.id.three_dots_user_profile)

        val postNowButton = findViewById<TextView>(R.id.post_button)

        val shadow = findViewById<View>(R.id.toolbar_shadow)

        // The layout's toolbar becomes the support action bar on each new settings value.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        DebugLog.logWithTag("XXX","toolbar shadow $shadow ${s.toolbarShadowVisibility}")

        shadow?.visibility = s.toolbarShadowVisibility
        image?.visibility = s.toolBarImageVisibility
        postNowButton?.visibility = s.toolBarPostButtonVisibility
        // The background colour id is looked up through the theme colours by name.
        appBar?.setBackgroundColor(ThemeColors.get(this).fixedColor(s.toolBarBackgroundColourId))
        appBar?.visibility = if (s.toolBarEnabled) View.VISIBLE else View.GONE

        val drawable = ContextCompat.getDrawable(this, s.toolbarImageId)
        val isGradient = drawable is GradientDrawable
        val imageVisible = s.toolBarImageVisibility == View.VISIBLE

        if (profile != null) {
            profile.visibility = s.toolBarTextVisibility
            profile.text = s.title
            // The title fallback runs only when the toolbar image is a gradient or hidden, so the
            // text area is not shared with a picture.
            if (isGradient || !imageVisible) {
                profile.post {
                    var text: String? = s.title

                    // Fallback chain: an empty title gives header_text, and if that is empty too,
                    // app_name.
                    if (TextUtils.isEmpty(text)) {
                        text = getString(R.string.header_text)
                    }

                    if (TextUtils.isEmpty(text)) {
                        text = getString(R.string.app_name)
                    }

                    profile.text = text
                    // The title then shrinks to fit, between 10 and 20 dip in steps of 1.
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(profile, 10, 20, 1, TypedValue.COMPLEX_UNIT_DIP)
                }
            }
        }

        // The profile icon gets the three-dots menu listener that offers blocking the user.
        s.applyProfileIcon(shareInd, threeDotsListener)

        setBackButton(s.leftIconMode , toolbar)

        setSearchIndicator(s.searchIconMode)
        setFollowUnfollowIndicator(s.followUnfollowButton)
        setSettingsCog(s.showCog)
        setSaveButton(s.showSaveButton)
        setInfoButton(s.showInfoIcon)



        // Stored only after every view has been updated, so the equality check at the top compares
        // against settings actually drawn.
        actionBarSettings = s

        // Blocks until the loading stream's first value so the equalizer matches the new toolbar.
        setEqIndicator(musicRepository.observeLoading().blockingFirst())}


    /**
     * Runs only when the app returns from the background on Android versions below 6.0.
     */
    override fun wasInBackground(value: Boolean) {

        // Example: a lastUpdate fifteen days back exceeds the limit and shows the dialog;
        // confirming it clears local storage.
        if (value && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            val tsLong = System.currentTimeMillis()
            // 14 days in milliseconds
            if (tsLong - localDataStorage.lastUpdate > 1209600000L)
            {
                DialogHelper.showLiveChatLimitDialog(
                    this
                ) { localDataStorage.clear() }
            }
        }
    }

    /**
     * Shows one force-upgrade dialog per activity; a dialog already found by its tag only gets
     * fresh arguments, so repeated calls do not stack dialogs.
     */
    override fun onShowForceUpgrade(forceUpgradeType: ForceUpgradeListener.ForceUpgradeType?) {
        DebugLog.log()
        if (!isFinishing) {
            var dialog = supportFragmentManager.findFragmentByTag("forceUpgradeDialog") as ForceUpgradeDialog?
            if (dialog == null) {
                dialog = ForceUpgradeDialog.newInstance(jsonConfiguration.enterpriseDistribution)
                dialog.show(supportFragmentManager, "forceUpgradeDialog")
            } else {
                dialog.arguments = ForceUpgradeDialog.createArguments(jsonConfiguration.enterpriseDistribution)
            }
            // Closing the dialog finishes this activity and every activity below it in the same
            // task.
            dialog.setOnCloseListener(View.OnClickListener { finishAffinity() })
        }
    }

    /**
     * Shows the chat banner with the given text unless the live-stream banner is visible, which
     * takes priority; tapping the text runs the listener, except on the terms screen, and then
     * hides the banner.
     */
    private fun showNotificationBanner(listener: View.OnClickListener?, s: String) {
        if (liveStreamBanner == null || notificationBannerChat == null) {
            return
        }
        if (liveStreamBanner!!.visibility != View.VISIBLE) {
            notificationBannerChatText?.text = s
            notificationBannerChatClose?.setOnClickListener { hideNotificationBanner() }
            notificationBannerChatText?.setOnClickListener { view ->
                if (listener != null &&  this !is TermsPolicyActivity)
                    listener.onClick(view)

                hideNotificationBanner()
            }
            notificationBannerChat!!.visibility = View.VISIBLE
        }
    }

    /**
     * Does nothing when the current layout has no chat banner.
     */
    fun hideNotificationBanner() {
        if (notificationBannerChat != null)
            notificationBannerChat!!.visibility = View.GONE
    }

    /**
     * Does nothing when the current layout has no live-stream banner.
     */
    fun hideLiveStreamBanner() {
        if (liveStreamBanner != null)
            liveStreamBanner!!.visibility = View.GONE
    }

    /**
     * Allows access when subscribed or when subscriptionRequirement is exactly false; null counts
     * as required, so an unsubscribed user with a null requirement gets the subscribe dialog and
     * false.
     */
    open
    fun checkAccess(subscriptionRequirement: Boolean?): Boolean {
        val isSubscribed = subscriptionStatusManager.isSubscribed()
        val hasPermission = isSubscribed || subscriptionRequirement == false
        if (!hasPermission) showNoSubscriptionDialog()
        return hasPermission
    }

    /**
     * Returns false when any added, visible and not-removing BaseFragment among the activity's
     * top-level fragments refuses these arguments; with no such fragments the banner is allowed.
     */
    protected open fun canShowChatBanner(deepLinkArguments: DeepLinkArguments?): Boolean {
        var b = true

        val fragments = supportFragmentManager.fragments
        for (fromManager in fragments) {
            if (fromManager is BaseFragment) {
                val isAdded = fromManager!!.isAdded
                val isVisible = fromManager.isVisible
                val isRemoving = fromManager.isRemoving
                if (isAdded && isVisible && !isRemoving && !fromManager.canShowChatBanner(
                        deepLinkArguments
                    )
                ) {
                    DebugLog.log("Found a fragment that cannot show the new chat banner")
                    b = false
                }
            }
        }

        return b
    }

    /**
     * Tags crash reports with the signed-in account's id; with no account nothing is set.
     */
    private fun setBugsnag() {
        val account = accountRepository.cachedAccount ?: return
        Bugsnag.setUserId(account.id)
    }

    /**
     * Inflates the notification badge into the third bottom navigation item; the layout must
     * contain bottom_nav_view, since there is no null check here.
     */
    protected fun addNotificationBadge(){
        val bottomNav = window.decorView.findViewById<BottomNavigationView>(R.id.bottom_nav_view)

        val bottomNavMenuView = bottomNav.getChildAt(0) as BottomNavigationMenuView

        val badge = bottomNavMenuView.getChildAt(2) as BottomNavigationItemView

        badge.addView(
            LayoutInflater.from(this).inflate(
                R.layout.notification_badge,
                bottomNavMenuView,
                false
            )
        )
    }

    /**
     * Shows a chat banner only for non-null arguments with a non-empty message; tapping it hides
     * the banner and runs the deep link.
     */
    open fun showChatBannerForArgs(args: DeepLinkArguments?) {
        if (args == null) {
            return
        }
        // A null message becomes empty, so such arguments never show a banner.
        val message = args.message ?: ""

        if (message.length > 0)
            showNotificationBanner(
            View.OnClickListener { hideNotificationBanner()
                executeDeepLink(args)
            },message
        )
    }

    // True when a fragment hosted inside a navigation host reports itself active
    private fun hasPendingBannerFragment(): Boolean {
        // Every NavHostFragment is scanned, not only the current one, and the first active
        // BaseFragment2 ends the search.
        val fragments = supportFragmentManager.fragments
        for (fromManager in fragments) {
            if (fromManager is NavHostFragment) {
                val fragFragments = fromManager.childFragmentManager.fragments
                for (frag in fragFragments) {
                    if (frag is BaseFragment2 && frag.isActive) return true
                }
            }

        }
        return false
    }

    /**
     * Hands the startup response to every child fragment of the navigation host that implements
     * StartupListener.
     */
    protected open
    fun onStartupUpdated(startupResponse: StartupResponse) {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment )

        if(currentFragment !=null) {
            val fragments = currentFragment!!.getChildFragmentManager().getFragments()
            for (frag in fragments) {
                if (frag is StartupListener) {
                    frag.onStartupResponse(startupResponse)
                }
            }
        }
    }

    /**
     * Subclasses with a search UI override this to block the info button while search is open.
     */
    protected open fun isSearchOpen(): Boolean {
        return false
    }

    /**
     * Called after a completed purchase; empty here, so subclasses override it to reload their
     * content.
     */
    override fun onRefresh() {
    }

    /**
     * Opens the three-dots profile menu; only the block-user item is handled, and any other item
     * returns false.
     */
    private val threeDotsListener: ActionBarListener = object : ActionBarListener {
        override fun onViewClicked(view: View) {

            val popup = PopupMenu(this@BaseActionBarActivity, view)
            popup.inflate(R.menu.fmprofile_threedots_menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.fmprofile_block_user -> {
                        onBlockUser()
                        return@setOnMenuItemClickListener true
                    }
                    else -> return@setOnMenuItemClickListener false
                }
            }

            popup.show()
        }


    }

    /**
     * Passes a block request to each child fragment of the navigation host that implements
     * UserProfileFragment.
     */
    protected fun onBlockUser(){

        val currentFragment = supportFragmentManager.findFragmentById(
            R.id.nav_host_fragment )

        if(currentFragment !=null) {
            val fragments = currentFragment!!.getChildFragmentManager().getFragments()
            for (frag in fragments) {
                if (frag is UserProfileFragment) {
                    (frag as UserProfileFragment).onBlockUser()
                }

            }
        }
    }

    /**
     * BACK and CLOSE set a tinted arrow or close icon that acts like the back button; every other
     * mode removes the navigation icon.
     */
    @SuppressLint("RestrictedApi")
    private fun setBackButton(leftIconMode: LeftIconMode, toolbar: Toolbar?) {
        val toolbar = toolbar

        when (leftIconMode) {
            LeftIconMode.BACK, LeftIconMode.CLOSE -> {
                val drawable = if (leftIconMode == LeftIconMode.BACK) R.drawable.up_arrow  else R.drawable.ic_baseline_close_24px
                val d = AppCompatDrawableManager.get().getDrawable(
                    this
                    , drawable)
                   d!!.setColorFilter(
                    ThemeColors.get(this).fixedColor("top_bar_text"),
                    PorterDuff.Mode.SRC_ATOP)

                toolbar?.navigationIcon = d
                toolbar?.setNavigationOnClickListener { onBackPressed() }
            }
            else -> toolbar?.navigationIcon = null
        }

        // Tints whatever icon the toolbar holds at this point with top_bar_text; with no icon this
        // does nothing.
        var navigationIcon = toolbar?.navigationIcon
            navigationIcon?.setColorFilter(
                ThemeColors.get(this).fixedColor("top_bar_text"),
                PorterDuff.Mode.SRC_ATOP)
    }

}
