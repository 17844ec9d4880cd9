/*
 * Wraps a device identifier string. load picks it either from this class's own SharedPreferences
 * file, named after the fully qualified class name, or from the system ANDROID_ID.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import app.log2.DebugLog;

public class DeviceIdentifier {
    public String deviceId;

    public DeviceIdentifier(Context context) {
        // Reads Settings.Secure.ANDROID_ID through the content resolver once, at construction
        // time.
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public DeviceIdentifier(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Private-mode preferences keyed by the class name, separate from other preference files in
     * the app.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(DeviceIdentifier.class.getName(), Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        return deviceId;
    }

    // Uses the stored UUID if there is one, otherwise the ANDROID_ID.
    public static DeviceIdentifier load(Context context) {
        DebugLog.flush();
        String key = "UUID";
        SharedPreferences preferences = getPreferences(context);
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return new DeviceIdentifier(context);
        } else {
            // Reads the same key a second time; this normally yields the value already held in
            // stored.
            return new DeviceIdentifier(preferences.getString(key, null));
        }
    }


}
