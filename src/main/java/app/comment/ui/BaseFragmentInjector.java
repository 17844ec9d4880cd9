/*
 * Fills the three public fields that BaseFragment keeps for injection. The parent injector handles
 * the androidx Fragment part first, then presenter, session and configurationService are set from
 * their providers in that order. The static create factory builds the same object as the
 * constructor.
 */
package app.comment.ui;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

import app.helpers.PubnubSettings;
import app.billing.SubscriptionStatusManager;

public final class BaseFragmentInjector implements MembersInjector<BaseFragment> {
    /**
     * Despite the field names, presenterProvider supplies PubnubSettings and sessionProvider
     * supplies SubscriptionStatusManager.
     */
    public final Provider<PubnubSettings> presenterProvider;

    public final Provider<SubscriptionStatusManager> sessionProvider;

    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;

    /**
     * Typed for Fragment, the base class of BaseFragment, so it can receive the same instance.
     */
    public final MembersInjector<Fragment> parentInjector;

    public BaseFragmentInjector(MembersInjector<Fragment> parentInjector,
                                Provider<PubnubSettings> presenterProvider,
                                Provider<SubscriptionStatusManager> sessionProvider,
                                Provider<ConfigurationServiceUncached> configurationServiceProvider) {

        this.parentInjector = parentInjector;
        this.presenterProvider = presenterProvider;
        this.sessionProvider = sessionProvider;
        this.configurationServiceProvider = configurationServiceProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // Null is rejected with a NullPointerException before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // get() runs once per field per injection, so whether fragments share these objects
        // depends on each provider's scope.
        instance.presenter = presenterProvider.get();
        instance.session = sessionProvider.get();
        instance.configurationService = configurationServiceProvider.get();
    }

    public static MembersInjector<BaseFragment> create(MembersInjector<Fragment> parentInjector,
                                                       Provider<PubnubSettings> presenterProvider,
                                                       Provider<SubscriptionStatusManager> sessionProvider,
                                                       Provider<ConfigurationServiceUncached> configurationServiceProvider) {

        return new BaseFragmentInjector(parentInjector, presenterProvider, sessionProvider, configurationServiceProvider);
    }

}
