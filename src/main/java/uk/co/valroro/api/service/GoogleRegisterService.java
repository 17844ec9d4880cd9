/*
 * Runs a Google sign-up through the injected API.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleRegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;

import app.helpers.PubnubSettings;
import app.log2.DebugLog;

/**
 * Registers through the Google route without caching, like the Facebook one.
 */
public class GoogleRegisterService extends UncachedService<RegisterResponse, GoogleRegisterRequest> {

    public DiscipleApi discipleApi;
    public Application context;
    public PubnubSettings userHelper;

    /** The module makes the service bare: it takes its fields from the injector. */
    public GoogleRegisterService() {
        // Injection runs in the constructor, so the app component must exist before the service is
        // created. It also means discipleApi is set before doWork can run.
        uk.co.valroro.application.DiscipleApplication.getAppComponent().injectGoogleRegisterService(this);
    }

    @Override
    public RegisterResponse doWork(GoogleRegisterRequest request) {
        DebugLog.logApiCall();
        // The response is returned unchanged, and nothing is saved here.
        return discipleApi.googleRegisterUser(request);
    }
}
