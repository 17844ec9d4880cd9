/*
 * Supplies LogoutService instances for Dagger. get constructs one, lets the stored members
 * injector set its discipleApi and inherited fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link LogoutService}.
 */
public final class LogoutService_Factory implements Factory<LogoutService> {

    public final MembersInjector<LogoutService> membersInjector;

    public LogoutService_Factory(MembersInjector<LogoutService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LogoutService get() {
        // Each call creates a separate instance; none is reused.
        LogoutService instance = new LogoutService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LogoutService> create(MembersInjector<LogoutService> membersInjector) {
        return new LogoutService_Factory(membersInjector);
    }
}
