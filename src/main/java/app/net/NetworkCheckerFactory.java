/*
 * Dagger factory for NetworkChecker. get builds a new checker, whose constructor runs the
 * application component's injection, then applies the stored MembersInjector to it.
 */
package app.net;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class NetworkCheckerFactory implements Factory<NetworkChecker> {
    public final MembersInjector<NetworkChecker> membersInjector;

    public NetworkCheckerFactory(MembersInjector<NetworkChecker> membersInjector) {

        this.membersInjector = membersInjector;
    }

    @Override
    public NetworkChecker get() {
        NetworkChecker instance = new NetworkChecker();
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<NetworkChecker> create(MembersInjector<NetworkChecker> membersInjector) {
        return new NetworkCheckerFactory(membersInjector);
    }

}
