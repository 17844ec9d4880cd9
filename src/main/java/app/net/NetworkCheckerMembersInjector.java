/*
 * Dagger members injector that sets NetworkChecker's context field from a Provider on each
 * injectMembers call.
 */
package app.net;

import android.content.Context;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NetworkCheckerMembersInjector implements MembersInjector<NetworkChecker> {
    public final Provider<Context> contextProvider;

    public NetworkCheckerMembersInjector(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(NetworkChecker instance) {
        // A null target fails here with a clear message instead of at the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = this.contextProvider.get();
    }

    public static MembersInjector<NetworkChecker> create(Provider<Context> contextProvider) {
        return new NetworkCheckerMembersInjector(contextProvider);
    }

}
