/*
 * Keeps app settings, stream details, the last location and the last group key as entries in one
 * private SharedPreferences file. Every write uses apply(), which updates the in-memory copy at
 * once and writes to disk later. The stream state is also held in a BehaviorSubject: init seeds it
 * from the file and saveStreamState emits each new value, so an observer gets the latest state as
 * soon as it subscribes.
 */
package app.shared.base.domain.data.service.storage

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage

/**
 * Keeps the local state in the SharedPreferences file named by LocalDataStorage.preferencesName,
 * the file the HTTP client also reads its cache switch from.
 */
class LocalDataStorageImpl(context: Context) : LocalDataStorage {

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private val preferences: SharedPreferences =
            context.getSharedPreferences(LocalDataStorage.preferencesName, Context.MODE_PRIVATE)

    private val streamState: BehaviorSubject<String> = BehaviorSubject.create()

    init {
        // With no stored state, the subject stays empty, so observeStreamState emits nothing until
        // the first saveStreamState.
        preferences.getString(KEY_STREAM_STATE, null)?.let { streamState.onNext(it) }
    }

    override fun clearAll() {
        // Removes every key in the file, not only the ones listed in the companion object.
        preferences.edit().clear().apply()
    }

    /**
     * When the key is absent, this returns true, so autoplay is on until a value is stored.
     */
    override fun isAutoplayEnabled(): Boolean = preferences.getBoolean(KEY_AUTOPLAY, true)

    override fun saveMuteState(muted: Boolean) {
        preferences.edit().putBoolean(KEY_MUTED, muted).apply()
    }

    /**
     * Read for the first time, it is stored as the current time.
     */
    override val lastUpdate: Long
        get() {
            if (!preferences.contains(KEY_LAST_UPDATE)) {
                // apply() puts the value into memory before it returns, so the getLong below
                // already sees the stored time and its default is not used on this path.
                preferences.edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply()
            }
            return preferences.getLong(KEY_LAST_UPDATE, System.currentTimeMillis())
        }

    override fun clear() {
        // Resets only the stream entries and lastUpdate; the location, group, autoplay and mute
        // values are kept.
        preferences.edit()
                .remove(KEY_STREAM_STATE)
                .remove(KEY_STREAM_URL)
                .putLong(KEY_LAST_UPDATE, System.currentTimeMillis())
                .apply()
    }

    override fun saveStreamState(state: String) {
        preferences.edit().putString(KEY_STREAM_STATE, state).apply()
        // The state is stored first and then emitted, so a subscriber that reacts by reading the
        // file finds the same value.
        streamState.onNext(state)
    }

    override fun saveStreamUrl(url: String?) {
        // Null deletes the entry rather than storing null, so the key is absent afterwards.
        if (url == null) {
            preferences.edit().remove(KEY_STREAM_URL).apply()
        } else {
            preferences.edit().putString(KEY_STREAM_URL, url).apply()
        }
    }

    override fun observeStreamState(): Observable<String> = streamState

    override fun saveLocation(latitude: Double, longitude: Double, accuracy: Float) {
        // Latitude and longitude are stored as strings because the file has no double type and a
        // float would drop digits; parsing Double.toString gives back the same double. The
        // timestamp records when the location was saved.
        preferences.edit()
                .putString(KEY_LATITUDE, latitude.toString())
                .putString(KEY_LONGITUDE, longitude.toString())
                .putFloat(KEY_LOCATION_ACCURACY, accuracy)
                .putLong(KEY_LOCATION_TIMESTAMP, System.currentTimeMillis())
                .apply()
    }

    /**
     * 0 when no location has ever been saved.
     */
    override fun getLocationTimestamp(): Long = preferences.getLong(KEY_LOCATION_TIMESTAMP, 0L)

    /**
     * Float.MAX_VALUE when nothing is saved, which is larger than any stored accuracy.
     */
    override fun getLocationAccuracy(): Float = preferences.getFloat(KEY_LOCATION_ACCURACY, Float.MAX_VALUE)

    override fun getLastGroupKey(): String? = preferences.getString(KEY_LAST_GROUP, null)

    override fun setLastGroupKey(wall: String) {
        preferences.edit().putString(KEY_LAST_GROUP, wall).apply()
    }

    /**
     * These strings are the names on disk: renaming one leaves the values stored under the old
     * name unread.
     */
    companion object {
        private const val KEY_AUTOPLAY = "autoplay_enabled"
        private const val KEY_MUTED = "muted"
        private const val KEY_LAST_UPDATE = "last_update"
        private const val KEY_STREAM_STATE = "stream_state"
        private const val KEY_STREAM_URL = "stream_url"
        private const val KEY_LATITUDE = "location_latitude"
        private const val KEY_LONGITUDE = "location_longitude"
        private const val KEY_LOCATION_ACCURACY = "location_accuracy"
        private const val KEY_LOCATION_TIMESTAMP = "location_timestamp"
        private const val KEY_LAST_GROUP = "last_group_key"
    }
}
