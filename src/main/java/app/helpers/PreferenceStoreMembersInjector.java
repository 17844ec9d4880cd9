package app.helpers;

import app.billing.SubscriptionStatusManager;

import j.a;

public final class PreferenceStoreMembersInjector  implements a<DeepLinkHandler> {
    public final n.a.a<SubscriptionStatusManager> preferenceStoreProvider;

    public PreferenceStoreMembersInjector(n.a.a<SubscriptionStatusManager> preferenceStoreProvider)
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

    public static a<DeepLinkHandler> create( n.a.a<SubscriptionStatusManager> preferenceStoreProvider )
    {
        return new PreferenceStoreMembersInjector( preferenceStoreProvider );
    }
}
