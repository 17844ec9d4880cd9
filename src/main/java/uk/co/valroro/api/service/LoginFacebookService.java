/*
 * Performs a Facebook login through discipleApi, saves the returned authentication token with the
 * Application context and returns the full login response. The debug log is flushed before the
 * request is sent.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginFacebookRequest;
import uk.co.valroro.api.response.LoginResponse;
import uk.co.valroro.model.AuthenticationToken;

import app.log2.DebugLog;

public class LoginFacebookService extends UncachedService<LoginResponse, LoginFacebookRequest> {

    public Application context;
    public DiscipleApi discipleApi;

    @Override
    public LoginResponse doWork(LoginFacebookRequest params) {
        DebugLog.flush();
        LoginResponse login = discipleApi.loginFacebook(params);
        AuthenticationToken authenticationToken = login.getAuthenticationToken();
        authenticationToken.save(context);
        return login;
    }

}
