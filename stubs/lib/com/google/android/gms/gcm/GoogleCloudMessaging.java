// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm)
// GoogleCloudMessaging: that artifact is not served by the package registries reachable here.
// Only the members that the app calls are written. There is no push service to register with,
// so register() makes the registration token on this device: a random id, kept in the app's
// preferences for each set of sender ids, so the same senders get the same token again.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private static final String PREFERENCES = "com.google.android.gms.gcm.GoogleCloudMessaging";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new GoogleCloudMessaging(appContext != null ? appContext : context);
        }
        return instance;
    }

    /** Registers the app for messages from the given senders and returns its registration token. */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String key = TextUtils.join(",", senderIds);
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            // Here IOException comes only from a failed preferences commit. The real register()
            // asks the push service and throws IOException when that service can't be reached.
            if (!preferences.edit().putString(key, token).commit()) {
                throw new IOException("Could not store the registration token");
            }
        }
        return token;
    }
}
