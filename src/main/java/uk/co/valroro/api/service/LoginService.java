/*
 * Logs in with the given parameters through discipleApi, saves the authentication token from the
 * response using the Application context and returns that response; nothing is cached.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.api.response.LoginResponse;

public class LoginService extends UncachedService<LoginResponse, LoginParams> {

    public Application context;
    public DiscipleApi discipleApi;

    @Override
    public LoginResponse doWork(LoginParams params) {
        LoginResponse login = discipleApi.login(params);
        login.getAuthenticationToken().save(context);
        return login;
    }
}
