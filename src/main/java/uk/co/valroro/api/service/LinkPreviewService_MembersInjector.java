/*
 * Injects a LinkPreviewService in two steps: the UncachedService<Response, String> supertype
 * injector fills the inherited members, then discipleApi is taken from its provider. Both
 * dependencies are fixed at construction, through the constructor or create.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class LinkPreviewService_MembersInjector implements MembersInjector<LinkPreviewService> {

    public final MembersInjector<UncachedService<Response, String>>
            supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;

    public LinkPreviewService_MembersInjector(
            MembersInjector<UncachedService<Response, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
    }

    @Override
    public void injectMembers(LinkPreviewService instance) {
        // A null target fails with a NullPointerException before either injection step runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // Each injection asks the provider again, so whether instances share one DiscipleApi
        // depends on how that provider is scoped.
        instance.discipleApi = discipleApiProvider.get();
    }

    public static MembersInjector<LinkPreviewService> create(
            MembersInjector<UncachedService<Response, String>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider) {
        return new LinkPreviewService_MembersInjector(supertypeInjector, discipleApiProvider);
    }
}
