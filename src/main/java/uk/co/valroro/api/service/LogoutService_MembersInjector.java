/*
 * Injects a LogoutService by passing the inherited members to the UncachedService<Void, String>
 * supertype injector and then setting discipleApi from its provider. The injector holds both
 * dependencies for its lifetime; they are supplied through the constructor or create.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class LogoutService_MembersInjector implements MembersInjector<LogoutService> {

    public final MembersInjector<UncachedService<Void, String>> supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;

    public LogoutService_MembersInjector(
            MembersInjector<UncachedService<Void, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(LogoutService instance) {
        // A null target is rejected before anything is injected.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype goes first, so the subclass field is assigned last.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<LogoutService> create(
            MembersInjector<UncachedService<Void, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        return new LogoutService_MembersInjector(supertypeInjector, discipleApiProvider);
    }
}
