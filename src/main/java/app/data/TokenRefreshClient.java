/*
 * Wraps a Retrofit Client to sign requests with the current token and recover from an expired
 * session. With no token, execute passes the request through untouched; otherwise executeWithRetry
 * sends signed attempts, and on a 403 blocks the shared RequestGate, refreshes and saves the
 * token, re-signs and retries, at most three sends. A refresh rejected with 401 or 403 starts one
 * forced logout.
 */
package app.data;

import android.app.Application;
import android.content.Intent;

import com.taplytics.fox;

import java.io.IOException;

import javax.inject.Provider;

import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

import uk.co.valroro.activity.InvisibleLogoutActivityHelper;
import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.AuthenticationToken;

import app.log2.DebugLog;

public class TokenRefreshClient implements Client {

    public final javax.inject.Provider<AuthenticationToken> tokenProvider;
    public final Client delegate;
    public final Application application;

    public class RefreshSessionAction {

        public void refreshAndSave(final Request request) {
            DebugLog.flush();

            AuthenticationToken token = tokenProvider.get();

            String secretId = token.getSecretId();
            String secret = token.getSecret();
            String refreshToken = token.getRefreshToken();

            // The new token is saved only if refreshSession returns; an exception propagates to
            // executeWithRetry before save runs.
            AuthenticationToken newToken = refreshApi
                    .refreshSession(secretId, secret, refreshToken, "")
                    .getAuthenticationToken();

            newToken.save(application);
        }
    }
    public final DiscipleRefreshSessionApi refreshApi;
    public final RefreshSessionAction refreshAction;
    public RequestGate requestGate = new RequestGate();

    public TokenRefreshClient(javax.inject.Provider<AuthenticationToken> tokenProvider, Client delegate, DiscipleRefreshSessionApi refreshApi, Application application) {
        DebugLog.flush();
        this.delegate = delegate;
        this.tokenProvider = tokenProvider;
        this.refreshApi = refreshApi;
        this.application = application;
        this.refreshAction = new RefreshSessionAction();
    }

    @Override
    public Response execute(Request request) throws IOException {
        DebugLog.flush();

        if (hasToken()) {
            return executeWithRetry(request);
        }

        return delegate.execute(request);
    }

    public final boolean isForbidden(Response response) {
        // Only 403 counts; a 401 or any other status is returned to the caller without a refresh.
        return response.getStatus() == 403;
    }

    public Response executeWithRetry(Request request)  throws IOException{
        DebugLog.flush();
        Response response = null;

        // Trace: a 403 then a 200 means two sends with one refresh between; three 403s mean three
        // sends, a refresh after each, and the third 403 response is returned.
        for (int attempt = 0; attempt < 3; attempt++) {

            // Waits here if another thread is mid-refresh, so this request is not sent with a
            // token that is about to be replaced.
            requestGate.awaitUnblocked();
            response = delegate.execute(signRequest(request));

            if (!isForbidden(response)) {
                break;
            }

            DebugLog.tagCount("needs Refresh");
            requestGate.block();
            try {
                request = refreshRequest(request);
            } catch (RetrofitError retrofitError) {
                if (retrofitError.getResponse() != null) {
                    int httpCode = retrofitError.getResponse().getStatus();
                    // loggedOut is static, so once it is set, later failing refreshes skip
                    // starting another logout activity.
                    if (httpCode == 403 || httpCode == 401) { // Force logout
                        if (!DiscipleApplication.loggedOut) {
                            DiscipleApplication.loggedOut = true;
                            Intent intent = new Intent(fox.getActivity(), InvisibleLogoutActivityHelper.class);
                            fox.getActivity().startActivity(intent);
                        }
                    }
                }
            } finally {
                // Runs on success, on RetrofitError and on any other exception alike, so waiting
                // threads are released without waiting for the 5000 ms timeout.
                requestGate.unblock();
            }



            logDebug("Retrying: " + request.getUrl());

        }
        return response;
    }

    public final Request refreshRequest(Request request) {
        logDebug("Refreshing...");
        // after refreshing, token will have changed:
        refreshAction.refreshAndSave(request);
        return signRequest(request);
    }

    public boolean hasToken() {
        return tokenProvider.get() != null;
    }

    public final Request signRequest(Request request) {
        DebugLog.logEvent(request);
        AuthenticationToken token = tokenProvider.get();
        // The signed copy keeps method, URL and body but carries only the token's headers; headers
        // on the incoming request are not copied.
        return new Request(request.getMethod(), request.getUrl(), token.asHeaders(), request.getBody());
    }
    public static void logDebug(String msg) {

        DebugLog.tagCount(Thread.currentThread().getId() + " : " + msg);
    }
}
