/*
 * Signs in with Google and stores the session token before handing the response back.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleSignInRequest;
import uk.co.valroro.api.response.LoginResponse;
import uk.co.valroro.model.AuthenticationToken;


/**
 * Logs in with a Google token and stores the returned authentication token.
 */
public class GoogleSignInService extends BaseService<LoginResponse, GoogleSignInRequest> {

    public DiscipleApi discipleApi;
    public Application context;

    /** The module makes the service bare: it takes its fields from the injector. */
    public GoogleSignInService() {
        // Injection runs in the constructor, so discipleApi and context are set before doWork uses
        // them.
        uk.co.valroro.application.DiscipleApplication.getAppComponent().injectGoogleSignInService(this);
    }

    @Override
    public LoginResponse doWork(GoogleSignInRequest request) {
        LoginResponse login = discipleApi.googleSignIn(request);
        // A response without a token makes this throw before anything is saved.
        AuthenticationToken authenticationToken = login.getAuthenticationToken();
        // The token is saved before returning, so whoever receives the response finds it already
        // stored.
        authenticationToken.save(context);
        return login;
    }
}
