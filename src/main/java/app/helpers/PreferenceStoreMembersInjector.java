/*
 * Dagger members injector for DeepLinkHandler. injectMembers sets the handler's
 * subscriptionStatusManager field from preferenceStoreProvider, a provider of
 * SubscriptionStatusManager, taking a fresh get() each time. A null handler raises
 * NullPointerException instead of being skipped. create is the static factory that builds the
 * injector.
 */
package app.helpers;

import app.billing.SubscriptionStatusManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PreferenceStoreMembersInjector  implements MembersInjector<DeepLinkHandler> {
    public final Provider<SubscriptionStatusManager> preferenceStoreProvider;

    public PreferenceStoreMembersInjector(Provider<SubscriptionStatusManager> preferenceStoreProvider)
    {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }

    @Override
    public void injectMembers(DeepLinkHandler deepLinkHandler)
    {
        if (deepLinkHandler == null)
        {
            throw new NullPointerException( "Cannot inject members into a null reference" );
        }
        else
        {
            deepLinkHandler.subscriptionStatusManager = preferenceStoreProvider.get();
        }
    }

    public static MembersInjector<DeepLinkHandler> create( Provider<SubscriptionStatusManager> preferenceStoreProvider )
    {
        return new PreferenceStoreMembersInjector( preferenceStoreProvider );
    }
}
