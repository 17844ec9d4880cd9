/*
 * Sets the injectable fields of a LegalDocumentsService. The injector for its
 * UncachedService<Response, LegalDocumentUpdateRequest> supertype runs first, then discipleApi and
 * the Application context are read from their providers and assigned. The constructor and the
 * static create method take the three collaborators in the same order and store them unchanged.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LegalDocumentUpdateRequest;

public final class LegalDocumentsService_MembersInjector
        implements MembersInjector<LegalDocumentsService> {
    /**
     * Handles the members declared on the UncachedService supertype and runs before the subclass
     * fields are set.
     */
    public final MembersInjector<UncachedService<Response, LegalDocumentUpdateRequest>>
            supertypeInjector;
    public final Provider<DiscipleApi> discipleApiProvider;
    public final Provider<Application> contextProvider;

    public LegalDocumentsService_MembersInjector(
            MembersInjector<UncachedService<Response, LegalDocumentUpdateRequest>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        this.supertypeInjector = supertypeInjector;
        this.discipleApiProvider = discipleApiProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(LegalDocumentsService instance) {
        // Throws before touching any provider, so a null target never triggers a provider lookup.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        instance.discipleApi = discipleApiProvider.get();
        instance.context = contextProvider.get();
    }

    public static MembersInjector<LegalDocumentsService> create(
            MembersInjector<UncachedService<Response, LegalDocumentUpdateRequest>> supertypeInjector,
            Provider<DiscipleApi> discipleApiProvider,
            Provider<Application> contextProvider) {
        return new LegalDocumentsService_MembersInjector(
                supertypeInjector, discipleApiProvider, contextProvider);
    }
}
