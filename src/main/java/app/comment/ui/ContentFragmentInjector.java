/*
 * Injects BaseFragment2. After the parent injector fills the Fragment part, nine fields are set,
 * one from each provider, in the order the providers are listed. Several provider names don't
 * match what they supply or where it goes, so the assignment lines in injectMembers are the
 * reference for which provider feeds which field. create is a static factory that takes the
 * constructor's arguments in the same order.
 */
package app.comment.ui;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.disciple.core.deeplink.stats.FmNotificationCountSubject;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

import account.repository.AccountService;
import app.data.ErrorSubject;
import app.mediaplayer.tabs.ActivityResultHandler;
import app.posts.feed.PostCache;
import app.upload.LocationTracker;
import app.billing.SubscriptionStatusManager;

public final class ContentFragmentInjector implements MembersInjector<BaseFragment2> {

    /**
     * Supplies SubscriptionStatusManager, stored in subscriptionStatusManager.
     */
    public final Provider<SubscriptionStatusManager> sessionProvider;
    public final Provider<JsonConfiguration> jsonConfigurationProvider;
    /**
     * Supplies AccountService, stored in accountRepository.
     */
    public final Provider<AccountService> userRepositoryProvider;
    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;
    public final Provider<FmNotificationCountSubject> notificationCountSubjectProvider;
    /**
     * Supplies ErrorSubject, stored in appConnectivityError.
     */
    public final Provider<ErrorSubject> navigationControllerProvider;
    /**
     * Named deepLinkRouterProvider but supplies LocationTracker, which is stored in
     * locationTracker.
     */
    public final Provider<LocationTracker> deepLinkRouterProvider;
    /**
     * Supplies PostCache, stored in postDatabase.
     */
    public final Provider<PostCache> roleCheckerProvider;
    /**
     * Supplies ActivityResultHandler, stored in activityResultRouter.
     */
    public final Provider<ActivityResultHandler> feedPreferencesProvider;

    /**
     * Typed for Fragment, so BaseFragment2 must extend the androidx Fragment for injectMembers to
     * pass the instance on.
     */
    public final MembersInjector<Fragment> parentInjector;

    /**
     * Takes the parent first, then the nine providers in the same order injectMembers reads them;
     * create passes them through unchanged.
     */
    public ContentFragmentInjector(MembersInjector<Fragment> parentInjector, Provider<SubscriptionStatusManager> sessionProvider,
                                   Provider<JsonConfiguration> jsonConfigurationProvider,
                                   Provider<AccountService> userRepositoryProvider,
                                   Provider<ConfigurationServiceUncached> configurationServiceProvider,
                                   Provider<FmNotificationCountSubject> notificationCountSubjectProvider,
                                   Provider<ErrorSubject> navigationControllerProvider,
                                   Provider<LocationTracker> deepLinkRouterProvider,
                                   Provider<PostCache> roleCheckerProvider,
                                   Provider<ActivityResultHandler> feedPreferencesProvider) {

        this.parentInjector = parentInjector;
        this.sessionProvider = sessionProvider;
        this.jsonConfigurationProvider = jsonConfigurationProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.configurationServiceProvider = configurationServiceProvider;
        this.notificationCountSubjectProvider = notificationCountSubjectProvider;
        this.navigationControllerProvider = navigationControllerProvider;
        this.deepLinkRouterProvider = deepLinkRouterProvider;
        this.roleCheckerProvider = roleCheckerProvider;
        this.feedPreferencesProvider = feedPreferencesProvider;
    }

    @Override
    public void injectMembers(BaseFragment2 instance) {
        // A null instance throws NullPointerException before the parent or any provider runs, so
        // no field is left half set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first, so its work is finished before any of the subclass fields below
        // are assigned.
        parentInjector.injectMembers(instance);
        // Each get() is called once per injection; whether fragments share these objects depends
        // on how each provider is bound.
        instance.subscriptionStatusManager = sessionProvider.get();
        instance.jsonConfiguration = jsonConfigurationProvider.get();
        instance.accountRepository = userRepositoryProvider.get();
        instance.configurationService = configurationServiceProvider.get();
        instance.fmNotificationCountSubject = notificationCountSubjectProvider.get();
        instance.appConnectivityError = navigationControllerProvider.get();
        instance.locationTracker = deepLinkRouterProvider.get();
        instance.postDatabase = roleCheckerProvider.get();
        instance.activityResultRouter = feedPreferencesProvider.get();
    }

    public static MembersInjector<BaseFragment2> create(MembersInjector<Fragment> parentInjector,
                                                        Provider<SubscriptionStatusManager> sessionProvider,
                                                        Provider<JsonConfiguration> jsonConfigurationProvider,
                                                        Provider<AccountService> userRepositoryProvider,
                                                        Provider<ConfigurationServiceUncached> configurationServiceProvider,
                                                        Provider<FmNotificationCountSubject> notificationCountSubjectProvider,
                                                        Provider<ErrorSubject> navigationControllerProvider,
                                                        Provider<LocationTracker> deepLinkRouterProvider,
                                                        Provider<PostCache> roleCheckerProvider,
                                                        Provider<ActivityResultHandler> feedPreferencesProvider) {

        return new ContentFragmentInjector(parentInjector, sessionProvider, jsonConfigurationProvider, userRepositoryProvider,
                configurationServiceProvider, notificationCountSubjectProvider, navigationControllerProvider,
                deepLinkRouterProvider, roleCheckerProvider, feedPreferencesProvider);
    }
}
