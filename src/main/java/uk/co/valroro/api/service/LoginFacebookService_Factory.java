/*
 * Supplies LoginFacebookService instances to Dagger. get builds each one with new and passes it
 * straight to the stored members injector, which sets context and discipleApi before the object is
 * returned.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link LoginFacebookService}.
 */
public final class LoginFacebookService_Factory implements Factory<LoginFacebookService> {

    public final MembersInjector<LoginFacebookService> membersInjector;

    public LoginFacebookService_Factory(MembersInjector<LoginFacebookService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LoginFacebookService get() {
        // There is no caching: every get call yields a separate service.
        LoginFacebookService instance = new LoginFacebookService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LoginFacebookService> create(
            MembersInjector<LoginFacebookService> membersInjector) {
        return new LoginFacebookService_Factory(membersInjector);
    }
}
