/*
 * Calls discipleApi.requestPasswordReset with the request and returns null, the only value of
 * Void, so the result carries no data.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;

public class RequestPasswordResetService extends BaseService<Void, PasswordResetRequest> {
    public DiscipleApi discipleApi;

    @Override
    public Void doWork(PasswordResetRequest request) {
        discipleApi.requestPasswordReset(request);
        return null;
    }
}
