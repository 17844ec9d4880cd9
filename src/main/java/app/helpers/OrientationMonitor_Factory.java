/*
 * Dagger factory that builds a new OrientationMonitor with the no-argument constructor on each
 * get(). It runs the members injector on the new instance, so context is set before the monitor is
 * returned.
 */
package app.helpers;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class OrientationMonitor_Factory implements Factory<OrientationMonitor> {
    public final MembersInjector<OrientationMonitor> membersInjector;

    public OrientationMonitor_Factory(MembersInjector<OrientationMonitor> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public OrientationMonitor get() {
        OrientationMonitor instance = new OrientationMonitor();
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<OrientationMonitor> create(MembersInjector<OrientationMonitor> membersInjector) {
        return new OrientationMonitor_Factory(membersInjector);
    }
}
