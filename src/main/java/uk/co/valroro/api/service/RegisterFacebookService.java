/*
 * Turns a RegisterFacebookRequest into a RegisterResponse through an uncached service. doWork
 * calls DebugLog.logApiCall, then forwards the request unchanged to discipleApi.registerFacebook
 * and returns its result.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterFacebookRequest;
import uk.co.valroro.api.response.RegisterResponse;

import app.helpers.PubnubSettings;
import app.log2.DebugLog;

public class RegisterFacebookService extends UncachedService<RegisterResponse, RegisterFacebookRequest> {

    /**
     * Null until the members injector runs.
     */
    public DiscipleApi discipleApi;
    public Application context;
    public PubnubSettings userHelper;

    @Override public RegisterResponse doWork(RegisterFacebookRequest request) {
        DebugLog.logApiCall();
        return discipleApi.registerFacebook(request);
    }
}
