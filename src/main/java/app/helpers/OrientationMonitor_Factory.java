package app.helpers;

public final class OrientationMonitor_Factory implements j.b.a<OrientationMonitor> {
    public final j.a<OrientationMonitor> membersInjector;

    public OrientationMonitor_Factory(j.a<OrientationMonitor> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public OrientationMonitor get() {
        OrientationMonitor instance = new OrientationMonitor();
        this.membersInjector.injectMembers(instance);
        return instance;
    }

    public static j.b.a<OrientationMonitor> create(j.a<OrientationMonitor> membersInjector) {
        return new OrientationMonitor_Factory(membersInjector);
    }
}
