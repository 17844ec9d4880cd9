package app.dialogs;

import f.l.d.b;

import j.a;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;

import app.data.PurchaseEventTracker;
import app.trackers.UserSessionTracker;

/**
 * Despite its name, this injects StickerPackDetailsDialog, filling five service fields after the
 * parent injector.
 */
public final class ServiceConsumerInjector implements a<StickerPackDetailsDialog> {
    public final a<b> superInjector;
    public final n.a.a<DiscipleApi> discipleApiProvider;
    public final n.a.a<PurserApi> purserApiProvider;
    public final n.a.a<PurchaseEventTracker> subscriptionHolderProvider;
    public final n.a.a<UserSessionTracker> serviceClientProvider;
    public final n.a.a<ConfigurationServiceUncached> configurationServiceProvider;


    /**
     * Argument order matters: the constructor and create take the providers in the same sequence,
     * and swapping two of the same type would wire the wrong field.
     */
    public ServiceConsumerInjector(a<b> superInjector,
                                   n.a.a<DiscipleApi> discipleApiProvider,
                                   n.a.a<PurserApi> purserApiProvider,
                                   n.a.a<PurchaseEventTracker> subscriptionHolderProvider,
                                   n.a.a<UserSessionTracker> serviceClientProvider,
                                   n.a.a<ConfigurationServiceUncached> configurationServiceProvider) {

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
        superInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.purserApi = purserApiProvider.get();
        // The PurchaseEventTracker provider fills the field named facebookEvents.
        instance.facebookEvents = subscriptionHolderProvider.get();
        // The UserSessionTracker provider fills userSessionTracker.
        instance.userSessionTracker = serviceClientProvider.get();
        instance.configurationService = configurationServiceProvider.get();
    }

    public static a<StickerPackDetailsDialog> create(a<b> superInjector,
                                                     n.a.a<DiscipleApi> discipleApiProvider,
                                                     n.a.a<PurserApi> purserApiProvider,
                                                     n.a.a<PurchaseEventTracker> subscriptionHolderProvider,
                                                     n.a.a<UserSessionTracker> serviceClientProvider,
                                                     n.a.a<ConfigurationServiceUncached> configurationServiceProvider) {

        // Factory with the same argument order as the constructor.
        return new ServiceConsumerInjector(superInjector, discipleApiProvider, purserApiProvider,
                subscriptionHolderProvider, serviceClientProvider, configurationServiceProvider);
    }
}
