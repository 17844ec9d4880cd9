/*
 * Dagger member injector for SubscribeDialog. On each injectMembers call it runs the
 * DialogFragment super-injector first, then sets configurationService and purchaseTracker from
 * their providers. It provides no presenter; that is passed to the constructor or built in
 * onCreate. create forwards its arguments to the constructor in the same order.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

import app.billing.SubscriptionStatusManager;

public final class SubscribeDialogInjector implements MembersInjector<SubscribeDialog> {
    public final MembersInjector<DialogFragment> superInjector;
    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;
    public final Provider<SubscriptionStatusManager> purchaseTrackerProvider;


    public SubscribeDialogInjector(
            MembersInjector<DialogFragment> superInjector,
            Provider<ConfigurationServiceUncached> configurationServiceProvider,
            Provider<SubscriptionStatusManager> purchaseTrackerProvider) {

        this.superInjector = superInjector;
        this.configurationServiceProvider = configurationServiceProvider;
        this.purchaseTrackerProvider = purchaseTrackerProvider;
    }

    @Override
    public void injectMembers(SubscribeDialog instance) {
        // A null target fails fast with a message instead of failing on the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        instance.configurationService = configurationServiceProvider.get();
        // purchaseTracker receives a SubscriptionStatusManager; the dialog calls its refreshStatus
        // after a purchase completes.
        instance.purchaseTracker = purchaseTrackerProvider.get();
    }

    public static MembersInjector<SubscribeDialog> create(MembersInjector<DialogFragment> superInjector,
                                            Provider<ConfigurationServiceUncached> configurationServiceProvider,
                                            Provider<SubscriptionStatusManager> purchaseTrackerProvider) {

        return new SubscribeDialogInjector(superInjector, configurationServiceProvider, purchaseTrackerProvider);
    }
}
