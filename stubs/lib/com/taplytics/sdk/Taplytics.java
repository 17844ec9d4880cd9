// Stand-in for the Taplytics SDK (com.taplytics.sdk:taplytics): it is published only in the
// vendor's own repository, which is not reachable here. Only the members that the app calls are
// written. With no Taplytics service to talk to, this stand-in keeps the user attributes, tracks
// the foreground activity once started (see com.taplytics.fox) and writes events and device
// links to the Android log (tag "Taplytics").
package com.taplytics.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taplytics.fox;

import org.json.JSONObject;

public final class Taplytics {

    private static final String TAG = "Taplytics";

    private static JSONObject userAttributes = new JSONObject();
    private static String apiKey;

    private Taplytics() {
    }

    /** Starts the SDK for the app with the given API key. */
    public static synchronized void startTaplytics(Context context, String apiKey) {
        if (Taplytics.apiKey != null) {
            return;
        }
        Taplytics.apiKey = apiKey;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof Application) {
            fox.track((Application) appContext);
        }
        Log.i(TAG, "started for " + context.getPackageName());
    }

    /** Attributes of the current user, sent with the session. */
    public static synchronized void setUserAttributes(JSONObject attributes) {
        userAttributes = attributes != null ? attributes : new JSONObject();
    }

    /** Records an event by name. */
    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName + " " + userAttributes);
    }

    /** Pairs this device with the Taplytics dashboard through a device link. */
    public static void deviceLink(String deviceLink) {
        Log.i(TAG, "device link " + deviceLink);
    }
}
