/*
 * Creates DeepLinkStatsSubject instances directly and lets the members injector fill their
 * injected fields before returning them.
 */
package app.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class DeepLinkStatsFactory implements Factory<DeepLinkStatsSubject> {
    public final MembersInjector<DeepLinkStatsSubject> membersInjector;

    public DeepLinkStatsFactory(MembersInjector<DeepLinkStatsSubject> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<DeepLinkStatsSubject> create(MembersInjector<DeepLinkStatsSubject> membersInjector) {
        return new DeepLinkStatsFactory(membersInjector);
    }

    @Override
    public DeepLinkStatsSubject get() {
        // A new subject is made on each call, and nothing is cached.
        DeepLinkStatsSubject deepLinkStatsSubject = new DeepLinkStatsSubject();
        // Must run before the return, or callers would receive an object whose injected members
        // are unset.
        this.membersInjector.injectMembers(deepLinkStatsSubject);
        return deepLinkStatsSubject;
    }
}
