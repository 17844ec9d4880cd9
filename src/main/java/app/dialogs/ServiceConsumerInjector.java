/*
 * Dagger member injector for StickerPackDetailsDialog. It runs the DialogFragment super-injector
 * first, then sets five fields, each from its own provider, on every injectMembers call. Some
 * provider names do not match the types they supply, so go by the types when tracing wiring.
 * create only forwards its arguments to the constructor, keeping parameter order.
 */
package app.dialogs;

import androidx.fragment.app.DialogFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;

import app.data.PurchaseEventTracker;
import app.trackers.UserSessionTracker;

public final class ServiceConsumerInjector implements MembersInjector<StickerPackDetailsDialog> {
    public final MembersInjector<DialogFragment> superInjector;
    public final Provider<DiscipleApi> discipleApiProvider;
    public final Provider<PurserApi> purserApiProvider;
    /**
     * Supplies a PurchaseEventTracker despite its name; it is stored in the target's
     * facebookEvents field.
     */
    public final Provider<PurchaseEventTracker> subscriptionHolderProvider;
    /**
     * Supplies a UserSessionTracker, which goes into userSessionTracker.
     */
    public final Provider<UserSessionTracker> serviceClientProvider;
    public final Provider<ConfigurationServiceUncached> configurationServiceProvider;


    public ServiceConsumerInjector(MembersInjector<DialogFragment> superInjector,
                                   Provider<DiscipleApi> discipleApiProvider,
                                   Provider<PurserApi> purserApiProvider,
                                   Provider<PurchaseEventTracker> subscriptionHolderProvider,
                                   Provider<UserSessionTracker> serviceClientProvider,
                                   Provider<ConfigurationServiceUncached> configurationServiceProvider) {

        this.superInjector = superInjector;
        this.discipleApiProvider = discipleApiProvider;
        this.purserApiProvider = purserApiProvider;
        this.subscriptionHolderProvider = subscriptionHolderProvider;
        this.serviceClientProvider = serviceClientProvider;
        this.configurationServiceProvider = configurationServiceProvider;
    }

    @Override
    public void injectMembers(StickerPackDetailsDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected before this class's own fields, so subclass fields are
        // set last.
        superInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.purserApi = purserApiProvider.get();
        instance.facebookEvents = subscriptionHolderProvider.get();
        instance.userSessionTracker = serviceClientProvider.get();
        instance.configurationService = configurationServiceProvider.get();
    }

    /**
     * Parameter order must match the constructor exactly: swapping two providers of different
     * types will not compile, but the generic types are the only guard.
     */
    public static MembersInjector<StickerPackDetailsDialog> create(MembersInjector<DialogFragment> superInjector,
                                                     Provider<DiscipleApi> discipleApiProvider,
                                                     Provider<PurserApi> purserApiProvider,
                                                     Provider<PurchaseEventTracker> subscriptionHolderProvider,
                                                     Provider<UserSessionTracker> serviceClientProvider,
                                                     Provider<ConfigurationServiceUncached> configurationServiceProvider) {

        return new ServiceConsumerInjector(superInjector, discipleApiProvider, purserApiProvider,
                subscriptionHolderProvider, serviceClientProvider, configurationServiceProvider);
    }
}
