/*
 * Reports the accepted legal document versions and returns the raw response.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LegalDocumentUpdateRequest;

/**
 * Tells the server which privacy policy and terms versions the user has agreed to.
 */
public class LegalDocumentsService extends UncachedService<Response, LegalDocumentUpdateRequest> {

    public DiscipleApi discipleApi;
    public Application context;

    @Override
    public Response doWork(LegalDocumentUpdateRequest request) {
        // The request is sent as given, so a null version stays out of the body.
        return discipleApi.reportLegalDocuments(request);
    }
}
