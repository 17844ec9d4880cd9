/*
 * Creates AppDataClearer objects with the no-argument constructor and completes them through the
 * members injector.
 */
package app.data;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SessionManagerFactory implements Factory<AppDataClearer> {
    public final MembersInjector<AppDataClearer> membersInjector;

    public SessionManagerFactory(MembersInjector<AppDataClearer> membersInjector) {
        this.membersInjector = membersInjector;
    }

    public static Factory<AppDataClearer> create(MembersInjector<AppDataClearer> membersInjector) {
        return new SessionManagerFactory(membersInjector);
    }

    @Override
    public AppDataClearer get() {
        // A new instance is made on each get(), and nothing is cached.
        AppDataClearer appDataClearer = new AppDataClearer();
        // Fills the injected fields before the object leaves this method, so callers never see it
        // half-built.
        this.membersInjector.injectMembers(appDataClearer);
        return appDataClearer;
    }
}
