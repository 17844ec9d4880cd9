/*
 * Sets every service field of BaseActionBarActivity from a JSR-330 Provider, one constructor
 * parameter per field. It implements Dagger's MembersInjector, so the injectors of subclass
 * activities can call it first and then fill their own fields, as PostOnWallActivityInjector does.
 * Several types arrive under import aliases: ActivityResultRouter is ActivityResultHandler,
 * TmpPostsDatabase is PostCache, LocationService is LocationTracker and StringProvider is
 * ResourceStrings. Nothing is fetched when the injector is built; each provider is asked only when
 * an activity is injected.
 */
package app.activity.base

import javax.inject.Provider

import dagger.MembersInjector

import app.application.AppConnectivityError
import app.application.GcmManager
import app.application.MediaPlayerState
import app.billing.SubscriptionStatusManager
import app.helpers.PermissionHelper
import app.helpers.ResourceStrings as StringProvider
import app.helpers.ShareHelper
import app.livestream.listener.LiveStreamRepository
import app.mediaplayer.tabs.ActivityResultHandler as ActivityResultRouter
import app.posts.feed.PostCache as TmpPostsDatabase
import app.shared.core.repository.account.AccountRepository
import app.shared.core.repository.music.MusicRepository
import app.shared.core.service.datastore.LocalDataStorage
import app.upload.LocationTracker as LocationService
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.api.service.HashtagFollowService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.api.service.HashtagUnfollowService
import uk.co.valroro.api.service.NotificationActivitiesMarkSeenService
import uk.co.valroro.api.service.NotificationActivitiesTotalCountService
import uk.co.valroro.api.service.PostDatabase
import uk.co.valroro.api.service.StartupService
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationMsgSubject
import uk.co.valroro.helpers.navmenu.JsonConfiguration

/**
 * Fills the fields that BaseActionBarActivity declares for its services, each from its provider, as the
 * members injectors of its subclasses expect of their parent injector.
 */
class BaseActionBarActivityMembersInjector(
        private val shareHelperProvider: Provider<ShareHelper>,
        private val localDataStorageProvider: Provider<LocalDataStorage>,
        private val locationServiceProvider: Provider<LocationService>,
        private val permissionHelperProvider: Provider<PermissionHelper>,
        private val activityResultRouterProvider: Provider<ActivityResultRouter>,
        private val hashtagFollowingServiceProvider: Provider<HashtagFollowingService>,
        private val hashtagFollowServiceProvider: Provider<HashtagFollowService>,
        private val hashtagUnfollowServiceProvider: Provider<HashtagUnfollowService>,
        private val subscriptionStatusManagerProvider: Provider<SubscriptionStatusManager>,
        private val mediaPlayerStateProvider: Provider<MediaPlayerState>,
        private val liveStreamRepositoryProvider: Provider<LiveStreamRepository>,
        private val musicRepositoryProvider: Provider<MusicRepository>,
        private val fmNotificationCountSubjectProvider: Provider<FmNotificationCountSubject>,
        private val fmNotificationMsgSubjectProvider: Provider<FmNotificationMsgSubject>,
        private val startupServiceProvider: Provider<StartupService>,
        private val configurationServiceProvider: Provider<ConfigurationServiceUncached>,
        private val accountRepositoryProvider: Provider<AccountRepository>,
        private val appConnectivityErrorProvider: Provider<AppConnectivityError>,
        private val jsonConfigurationProvider: Provider<JsonConfiguration>,
        private val gcmManagerProvider: Provider<GcmManager>,
        private val stringProviderProvider: Provider<StringProvider>,
        private val notificationActivitiesTotalCountServiceProvider: Provider<NotificationActivitiesTotalCountService>,
        private val notificationActivitiesMarkSeenServiceProvider: Provider<NotificationActivitiesMarkSeenService>,
        private val postDatabase2Provider: Provider<TmpPostsDatabase>,
        private val postDatabaseProvider: Provider<PostDatabase>,
        private val deepLinkExecutorProvider: Provider<DeepLinkExecutor>
) : MembersInjector<BaseActionBarActivity> {

    // Called once per activity instance. Kotlin inserts a null check on the non-null parameter of
    // a public function, so a null instance from Java fails here without the explicit check the
    // Java injectors make. Each get() happens at injection time, so whether two activities share
    // an object depends on each provider's binding: a scoped binding returns the same object, an
    // unscoped one returns a new object each time.
    override fun injectMembers(instance: BaseActionBarActivity) {
        // The assignments follow the constructor's order, and none of them reads another field. A
        // new field needs both a constructor parameter and a line here.
        instance.shareHelper = shareHelperProvider.get()
        instance.localDataStorage = localDataStorageProvider.get()
        instance.locationService = locationServiceProvider.get()
        instance.permissionHelper = permissionHelperProvider.get()
        instance.activityResultRouter = activityResultRouterProvider.get()
        instance.hashtagFollowingService = hashtagFollowingServiceProvider.get()
        instance.hashtagFollowService = hashtagFollowServiceProvider.get()
        instance.hashtagUnfollowService = hashtagUnfollowServiceProvider.get()
        instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get()
        instance.mediaPlayerState = mediaPlayerStateProvider.get()
        instance.liveStreamRepository = liveStreamRepositoryProvider.get()
        instance.musicRepository = musicRepositoryProvider.get()
        instance.fmNotificationCountSubject = fmNotificationCountSubjectProvider.get()
        instance.fmNotificationMsgSubject = fmNotificationMsgSubjectProvider.get()
        instance.startupService = startupServiceProvider.get()
        instance.configurationService = configurationServiceProvider.get()
        // The AccountRepository type is the one imported from app.shared.core.repository.account,
        // so the field must be declared with that type.
        instance.accountRepository = accountRepositoryProvider.get()
        instance.appConnectivityError = appConnectivityErrorProvider.get()
        instance.jsonConfiguration = jsonConfigurationProvider.get()
        instance.gcmManager = gcmManagerProvider.get()
        instance.stringProvider = stringProviderProvider.get()
        instance.notificationActivitiesTotalCountService = notificationActivitiesTotalCountServiceProvider.get()
        instance.notificationActivitiesMarkSeenService = notificationActivitiesMarkSeenServiceProvider.get()
        // Two different post stores go to two fields. postDatabase2 receives the PostCache
        // imported as TmpPostsDatabase, and postDatabase receives the PostDatabase service on the
        // next line. Their types differ, so swapping the providers would not compile.
        instance.postDatabase2 = postDatabase2Provider.get()
        instance.postDatabase = postDatabaseProvider.get()
        // The last field. Once this returns, every field listed here is set, so activity code that
        // reads these fields has to run after this injector.
        instance.deepLinkExecutor = deepLinkExecutorProvider.get()
    }
}
