/*
 * Creates LoginService objects for Dagger. Each comes from the no-argument constructor and then
 * goes through the stored members injector, so every returned service already holds its context
 * and discipleApi.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

/**
 * A {@link Factory} for {@link LoginService}.
 */
public final class LoginService_Factory implements Factory<LoginService> {

    public final MembersInjector<LoginService> membersInjector;

    public LoginService_Factory(MembersInjector<LoginService> membersInjector) {
        this.membersInjector = membersInjector;
    }

    @Override
    public LoginService get() {
        // A new instance is made on every get.
        LoginService instance = new LoginService();
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<LoginService> create(MembersInjector<LoginService> membersInjector) {
        return new LoginService_Factory(membersInjector);
    }
}
