/*
 * Holds a credential pair, the secret id and secret, together with an expiry and a refresh token.
 * It persists these values in private shared preferences, passing each one through DesCrypto, and
 * turns the pair into request headers, intent header extras, a map or a query suffix. save and
 * load both synchronise on the static lock, so they never run at the same time. load returns null
 * until a token has been saved.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Browser;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Header;

import app.helpers.DesCrypto;
import app.log2.DebugLog;

public class AuthenticationToken {
    public static final Object lock = new Object();
    public static final String SECRET_ID_KEY = "secret_id";
    public static final String EXPIRES_KEY = "expires";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    public static final String SECRET_KEY = "secret";
    public static final String HEADER_X_SECRET_ID = "X-Secret-Id";
    public static final String HEADER_X_SECRET = "X-Secret";
    public static final String HEADER_X_ANDROID_REV = "X-Android-Revision-Number";
    @SerializedName("secret_id")
    public String secretId;
    public String expires;

    public String getExpires() {
        return expires;
    }

    public String secret;
    @SerializedName("refresh_token")
    public String refreshToken;

    /**
     * Leaves expires null.
     */
    public AuthenticationToken(String secretId, String secret, String refreshToken) {
        this();
        this.secretId = secretId;
        this.secret = secret;
        this.refreshToken = refreshToken;
    }

    public AuthenticationToken(String secretId, String expires, String secret, String refreshToken) {
        this();
        this.secretId = secretId;
        this.expires = expires;
        this.secret = secret;
        this.refreshToken = refreshToken;
    }

    public AuthenticationToken() {
    }

    public static void clear(Context context) {
        getSprefs(context).edit().clear().commit();
    }

    public static SharedPreferences getSprefs(Context context) {
        return context.getSharedPreferences(AuthenticationToken.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Only the presence of the stored secret id decides whether a token exists; the other three
     * keys are read and decrypted without a check. apply updates the in-memory preferences before
     * it returns, and save calls it while holding the lock, so a load that follows a save sees the
     * new values.
     */
    public static AuthenticationToken load(Context context) {
        DebugLog.flush();

        synchronized (lock) {
            SharedPreferences sprefs = getSprefs(context);

            if (sprefs.getString(SECRET_ID_KEY, null) == null) {
                return null;
            }

            DesCrypto descrypto = new DesCrypto();
            return new AuthenticationToken(
                    descrypto.decryptWithDefaultKey(sprefs.getString(SECRET_ID_KEY, null)),
                    descrypto.decryptWithDefaultKey(sprefs.getString(EXPIRES_KEY, null)),
                    descrypto.decryptWithDefaultKey(sprefs.getString(SECRET_KEY, null)),
                    descrypto.decryptWithDefaultKey(sprefs.getString(REFRESH_TOKEN_KEY, null)));
        }
    }

    /**
     * Encrypts the value before storing it and returns the same editor. Nothing is written until
     * the caller applies or commits that editor.
     */
    private SharedPreferences.Editor putString(SharedPreferences.Editor editor, String key, String value) {
        return editor.putString(key, new DesCrypto().encryptWithDefaultKey(value));
    }

    /**
     * Sends the secret id and secret as extra HTTP headers for a browser intent. The revision
     * header is left out here.
     */
    public void addHeaders(Intent in) {
        Bundle headers = new Bundle();
        headers.putString(HEADER_X_SECRET_ID, secretId);
        headers.putString(HEADER_X_SECRET, secret);
        in.putExtra(Browser.EXTRA_HEADERS, headers);
    }

    /**
     * Unlike asMap and addHeaders, this also adds the revision header with the value "2".
     * Arrays.asList returns a fixed-size list.
     */
    public List<Header> asHeaders() {
        return Arrays.asList(new Header(HEADER_X_SECRET_ID, secretId), new Header(HEADER_X_SECRET, secret),
                new Header(HEADER_X_ANDROID_REV, String.valueOf(2)));
    }

    public Map<String, String> asMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(HEADER_X_SECRET_ID, secretId);
        map.put(HEADER_X_SECRET, secret);
        return map;
    }

    /**
     * Each pair starts with "&", so the result goes after an existing query. For example, secret
     * id "a" and secret "b" give "&X-Secret-Id=a&X-Secret=b". Values are appended as they are.
     */
    public String asQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("&").append(HEADER_X_SECRET_ID).append("=").append(secretId);
        sb.append("&").append(HEADER_X_SECRET).append("=").append(secret);
        return sb.toString();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getSecret() {
        return secret;
    }

    public String getSecretId() {
        return secretId;
    }

    /**
     * Compares the secret, the secret id and the refresh token but ignores expires. This token's
     * three fields must be non-null.
     */
    public boolean matches(AuthenticationToken authenticationToken) {
        return this.secret.equals(authenticationToken.secret)
                && this.secretId.equals(authenticationToken.secretId)
                && this.refreshToken.equals(authenticationToken.refreshToken);
    }

    /**
     * All four values go into one editor and are applied together, so the in-memory preferences
     * switch to the new token in a single step. apply writes to disk in the background.
     */
    public void save(Context context) {
        DebugLog.logEvent(this);
        synchronized (lock) {
            SharedPreferences.Editor editor = getSprefs(context).edit();
            putString(editor, SECRET_ID_KEY, secretId);
            putString(editor, EXPIRES_KEY, expires);
            putString(editor, SECRET_KEY, secret);
            putString(editor, REFRESH_TOKEN_KEY, refreshToken);
            editor.apply();
        }
    }

    @Override
    public String toString() {
        return "AuthenticationToken{" +
                "secretId='" + secretId + '\'' +
                ", expires='" + expires + '\'' +
                ", secret='" + secret + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
