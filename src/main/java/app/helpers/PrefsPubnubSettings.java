/*
 * Backs PubnubSettings with a private SharedPreferences file and reads each value afresh on every
 * call.
 */
package app.helpers;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the PubNub publishing state in the app's shared preferences, so it outlives the process.
 */
public class PrefsPubnubSettings implements PubnubSettings {

    public static final String PREFS_NAME = "pubnub_settings";
    public static final String KEY_PUBLISH_KEY = "pubnub_publish_key";
    public static final String KEY_ENABLED = "pubnub_enabled";

    public final SharedPreferences preferences;

    public PrefsPubnubSettings(Application application) {
        this.preferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getPubnubPublishKey() {
        return preferences.getString(KEY_PUBLISH_KEY, "");
    }

    @Override
    public void setPubnubPublishKey(String publishKey) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so a read right after sees the new value.
        preferences.edit().putString(KEY_PUBLISH_KEY, publishKey).apply();
    }

    @Override
    public boolean isStreamer() {
        // False until setPubnubEnabled(true) has been called for this preferences file.
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    @Override
    public void setPubnubEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }
}
