/*
 * Stores small pieces of app state as key/value pairs in one private SharedPreferences file:
 * stream state with its timestamp, stream URL, device location, a post group key, an intro-mute
 * flag and a deprecation-warning time. Each setter commits synchronously. The stream state is
 * paired with a timestamp so that getStreamState can expire it.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;

import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto;

public class StreamPreferences {
    public static String streamStateKey = "stream_state";
    public static String streamStateTimestampKey = "stream_state_timestamp";
    public static String liveStreamUrlKey = "liveStreamUrl";

    /**
     * Every accessor in this class goes through the private file named "preferences".
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    // A stored stream state older than one hour is discarded
    public static String getStreamState(Context context) {
        // A missing timestamp reads as 0, so a state stored without setStreamState counts as stale
        // and is removed on the first read. Example: if the state is set at T and read at T +
        // 3,600,001 ms, the difference exceeds 3,600,000, so the state is removed and "OFF" is
        // returned. The timestamp key itself is left in place.
        long stateTime = getPreferences(context).getLong(streamStateTimestampKey, 0L);
        if (System.currentTimeMillis() - stateTime > 3600000L) {
            getPreferences(context).edit().remove(streamStateKey).commit();
        }
        return getPreferences(context).getString(streamStateKey, LiveStreamStateDto.OFF.name());
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void putDouble(Context context, String key, double value) {
        // Stores the double's raw bit pattern as a long, since SharedPreferences has no double
        // type. Reading it back needs getLong followed by Double.longBitsToDouble.
        getPreferences(context).edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void setLiveStreamUrl(Context context, String value) {
        putString(context, liveStreamUrlKey, value);
    }

    /**
     * Writes the state and then the current time as two separate commits. The fresh timestamp
     * restarts the one-hour window checked in getStreamState.
     */
    public static void setStreamState(Context context, String value) {
        putString(context, streamStateKey, value);
        putLong(context, streamStateTimestampKey, System.currentTimeMillis());
    }

    public static void clearPreferences(Context context) {
        // Removes every key in the file, including stream state, location and the mute flag.
        getPreferences(context).edit().clear().commit();
    }

    public static void setLocation(Context context, double latitude, double longitude, float accuracy) {
        // Each of the four values is committed separately, with the update time written first.
        putLong(context, "location_update_time", System.currentTimeMillis());
        putDouble(context, "location_longitude", longitude);
        putDouble(context, "location_latitude", latitude);
        putFloat(context, "location_accuracy", accuracy);
    }

    public static long getLocationUpdateTime(Context context) {
        return getPreferences(context).getLong("location_update_time", 0L);
    }

    public static void setLatestPostGroupKey(Context context, String value) {
        putString(context, "latest_post_group_key", value);
    }

    public static String getLatestPostGroupKey(Context context) {
        return getPreferences(context).getString("latest_post_group_key", null);
    }

    public static float getLocationAccuracy(Context context) {
        return getPreferences(context).getFloat("location_accuracy", 0.0f);
    }

    public static void setIntroMuted(Context context, boolean value) {
        putBoolean(context, "intro_muted", value);
    }

    public static boolean isIntroMuted(Context context) {
        return getPreferences(context).getBoolean("intro_muted", false);
    }

    public static void setLastDeprecationWarningTimeNow(Context context) {
        putLong(context, "last_deprecation_warning_time", System.currentTimeMillis());
    }

    public static long getLastDeprecationWarningTime(Context context) {
        return getPreferences(context).getLong("last_deprecation_warning_time", 0L);
    }
}
