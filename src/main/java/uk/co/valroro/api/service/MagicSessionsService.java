/*
 * Sends the access token in a MagicSessionsRequest through discipleApi.magicSessions, saves the
 * returned authentication token with the Application context, and returns the LoginResponse typed
 * as Object.
 */
package uk.co.valroro.api.service;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.MagicSessionsRequest;
import uk.co.valroro.api.response.LoginResponse;

public class MagicSessionsService extends UncachedService<Object, String> {

    public Application context;
    public DiscipleApi discipleApi;

    @Override
    public Object doWork(String access_token) {
        final LoginResponse login = discipleApi.magicSessions(new MagicSessionsRequest(access_token));
        login.getAuthenticationToken().save(context);
        return login;
    }
}
