package app.dialogs;

import f.l.d.b;

import j.a;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

import app.billing.SubscriptionStatusManager;

/**
 * Fills the two injected fields of SubscribeDialog after the parent type's injector has run.
 */
public final class SubscribeDialogInjector implements a<SubscribeDialog> {
    public final a<b> superInjector;
    public final n.a.a<ConfigurationServiceUncached> configurationServiceProvider;
    public final n.a.a<SubscriptionStatusManager> purchaseTrackerProvider;


    public SubscribeDialogInjector(
            a<b> superInjector,
            n.a.a<ConfigurationServiceUncached> configurationServiceProvider,
            n.a.a<SubscriptionStatusManager> purchaseTrackerProvider) {

        this.superInjector = superInjector;
        this.configurationServiceProvider = configurationServiceProvider;
        this.purchaseTrackerProvider = purchaseTrackerProvider;
    }

    @Override
    public void injectMembers(SubscribeDialog instance) {
        // Rejects null up front so no partial injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent members go first so parent setup is done before this class's fields are set.
        superInjector.injectMembers(instance);
        // Each call takes a fresh get() from its provider, so what is shared depends on how that
        // provider is scoped.
        instance.configurationService = configurationServiceProvider.get();
        instance.purchaseTracker = purchaseTrackerProvider.get();
    }

    public static a<SubscribeDialog> create(a<b> superInjector,
                                            n.a.a<ConfigurationServiceUncached> configurationServiceProvider,
                                            n.a.a<SubscriptionStatusManager> purchaseTrackerProvider) {

        return new SubscribeDialogInjector(superInjector, configurationServiceProvider, purchaseTrackerProvider);
    }
}
