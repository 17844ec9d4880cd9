/*
 * Sets the injectable fields of a MagicLinksService. The UncachedService<String, String> supertype
 * injector fills the inherited members, then discipleApi and the Application context are assigned
 * from their providers, in that order. All three collaborators are supplied once, through the
 * constructor or the static create method.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class MagicLinksService_MembersInjector implements MembersInjector<MagicLinksService> {

    public final MembersInjector<UncachedService<String, String>> supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;
    public final Provider<Application> contextProvider;

    public MagicLinksService_MembersInjector(
            MembersInjector<UncachedService<String, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(MagicLinksService instance) {
        // A null target throws a NullPointerException before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Inherited members are injected ahead of the subclass fields.
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.context = contextProvider.get();
    }

    public static MembersInjector<MagicLinksService> create(
            MembersInjector<UncachedService<String, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        return new MagicLinksService_MembersInjector(
                supertypeInjector, discipleApiProvider, contextProvider);
    }
}
