/*
 * Turns the Intent that LoginManager used to start the login activity into the Intent it expects
 * back. The request is read out of that Intent, an access token is made for it, and the token
 * result is put under the result key.
 */
package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;

import java.util.Collections;
import java.util.Date;

/**
 * What Facebook's login screen (the SDK's FacebookActivity) hands back once the user has logged in
 * to Facebook and granted the permissions that the app asked for: a token result for the request
 * that LoginManager started it with, made with the SDK's own classes (package-private, hence this
 * package), as the result Intent that LoginManager reads.
 */
public final class FacebookLoginScreen {

    private FacebookLoginScreen() {
    }

    /** The result of the login screen started with this intent: the access token of a Facebook user. */
    public static Intent loggedIn(Intent started, String token, String userId) {
        // The started Intent must carry the request bundle, or this throws a NullPointerException.
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token expires one hour, 3600000 ms, from now.
        Date expires = new Date(System.currentTimeMillis() + 3600_000L);
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), userId, request.getPermissions(),
                Collections.<String>emptySet(), Collections.<String>emptySet(), AccessTokenSource.WEB_VIEW, expires, new Date(), expires);
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
    }
}
