/*
 * Injects AddCommentFragment. The parent, typed for the androidx Fragment, runs first. Then five
 * fields are set from providers in this order: purserApi, subscriptionStatusManager,
 * configurationService, accountRepository and previewCardLoader. The static create factory takes
 * the same arguments as the constructor.
 */
package app.comment.ui;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;

import account.repository.AccountService;
import app.mediaplayer.ui.LinkPreviewPresenter;
import app.billing.SubscriptionStatusManager;

public final class PurserFragmentInjector implements MembersInjector<AddCommentFragment> {
    public final Provider<PurserApi> purserApiProvider;

    /**
     * Supplies SubscriptionStatusManager, stored in subscriptionStatusManager.
     */
    public final Provider<SubscriptionStatusManager> sessionProvider;

    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;

    /**
     * Supplies AccountService, stored in accountRepository.
     */
    public final Provider<AccountService> userRepositoryProvider;

    /**
     * Supplies LinkPreviewPresenter, which injectMembers stores in previewCardLoader.
     */
    public final Provider<LinkPreviewPresenter> analyticsTrackerProvider;

    /**
     * Typed for Fragment, so AddCommentFragment must be a Fragment for the instance to be passed
     * on.
     */
    public final MembersInjector<Fragment> parentInjector;

    public PurserFragmentInjector(MembersInjector<Fragment> parentInjector,
                                  Provider<PurserApi> purserApiProvider,
                                  Provider<SubscriptionStatusManager> sessionProvider,
                                  Provider<ConfigurationServiceUncached> configurationServiceProvider,
                                  Provider<AccountService> userRepositoryProvider,
                                  Provider<LinkPreviewPresenter> analyticsTrackerProvider) {

        this.parentInjector = parentInjector;
        this.purserApiProvider = purserApiProvider;
        this.sessionProvider = sessionProvider;
        this.configurationServiceProvider = configurationServiceProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public void injectMembers(AddCommentFragment instance) {
        // Null is rejected with NullPointerException before the parent or any provider runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The parent runs first and this class's fields follow, so these assignments are the last
        // ones made.
        parentInjector.injectMembers(instance);
        // Each provider is asked once per injection; whether fragments share the result depends on
        // its scope.
        instance.purserApi = purserApiProvider.get();
        instance.subscriptionStatusManager = sessionProvider.get();
        instance.configurationService = configurationServiceProvider.get();
        instance.accountRepository = userRepositoryProvider.get();
        instance.previewCardLoader = analyticsTrackerProvider.get();
    }

    public static MembersInjector<AddCommentFragment> create(MembersInjector<Fragment> parentInjector,
                                                             Provider<PurserApi> purserApiProvider,
                                                             Provider<SubscriptionStatusManager> sessionProvider,
                                                             Provider<ConfigurationServiceUncached> configurationServiceProvider,
                                                             Provider<AccountService> userRepositoryProvider,
                                                             Provider<LinkPreviewPresenter> analyticsTrackerProvider) {

        return new PurserFragmentInjector(parentInjector, purserApiProvider, sessionProvider,
                configurationServiceProvider, userRepositoryProvider, analyticsTrackerProvider);
    }

}
