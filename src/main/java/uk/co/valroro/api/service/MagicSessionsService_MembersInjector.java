/*
 * Injects a MagicSessionsService. The UncachedService<Object, String> supertype injector runs
 * first for the inherited members, then discipleApi and the Application context are read from
 * their providers. doWork relies on both, because it calls the API and then saves the token with
 * the context. The dependencies are fixed at construction, through the constructor or create.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class MagicSessionsService_MembersInjector
        implements MembersInjector<MagicSessionsService> {

    public final MembersInjector<UncachedService<Object, String>> supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;
    public final Provider<Application> contextProvider;

    public MagicSessionsService_MembersInjector(
            MembersInjector<UncachedService<Object, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(MagicSessionsService instance) {
        // Null is rejected before any injection step or provider call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The supertype's members are set before this class's own fields.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.context = contextProvider.get();
    }

    public static MembersInjector<MagicSessionsService> create(
            MembersInjector<UncachedService<Object, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        return new MagicSessionsService_MembersInjector(
                supertypeInjector, discipleApiProvider, contextProvider);
    }
}
