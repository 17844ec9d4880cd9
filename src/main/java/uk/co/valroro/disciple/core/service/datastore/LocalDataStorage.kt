/*
 * Device-local store for playback settings, live stream state, the last location and the last
 * group posted to, kept in the SharedPreferences file named by preferencesName. Stream state is
 * both stored and pushed: saveStreamState writes it and emits it to observeStreamState
 * subscribers, while clear drops it and renews lastUpdate. The location getters have sentinels for
 * "never saved": a timestamp of 0 and an accuracy of Float.MAX_VALUE. Code that compares
 * accuracies should therefore treat a missing location as the worst possible fix, not as a precise
 * one. clearAll differs from clear by wiping everything rather than only the stream state.
 */
package uk.co.valroro.disciple.core.service.datastore

import io.reactivex.Observable

/**
 * Settings and state kept on the device between runs.
 */
interface LocalDataStorage {
    /**
     * Removes everything stored, as on sign-out.
     */
    fun clearAll()

    /**
     * Read-only in this interface; nothing declared here writes the autoplay setting.
     */
    fun isAutoplayEnabled(): Boolean

    /**
     * Keeps whether videos play muted.
     */
    fun saveMuteState(muted: Boolean)

    /**
     * When the kept state was last renewed (epoch milliseconds).
     */
    val lastUpdate: Long

    /**
     * Drops the kept stream state and renews lastUpdate.
     */
    fun clear()

    /**
     * Keeps the live stream's state (a state name) and tells observeStreamState's subscribers.
     */
    fun saveStreamState(state: String)

    /**
     * Keeps the stream's url; null forgets it.
     */
    fun saveStreamUrl(url: String?)

    /**
     * The kept stream state first, when there is one, then every state saved afterwards.
     */
    fun observeStreamState(): Observable<String>

    /**
     * Keeps the device's last location, its accuracy in metres and the time it was taken.
     */
    fun saveLocation(latitude: Double, longitude: Double, accuracy: Float)

    /**
     * When the last location was kept (epoch milliseconds), 0 when none was.
     */
    fun getLocationTimestamp(): Long

    /**
     * The accuracy in metres of the last location kept; Float.MAX_VALUE when none was.
     */
    fun getLocationAccuracy(): Float

    /**
     * The group last posted to, or null.
     */
    fun getLastGroupKey(): String?

    /**
     * Keeps the wall just posted on as the last group key.
     */
    fun setLastGroupKey(wall: String)

    /**
     * Declared as plain val rather than const, so Java reaches them through the Companion getters;
     * they are usable without an instance of an implementation.
     */
    companion object {
        /**
         * The name of the SharedPreferences file that holds the kept state.
         */
        val preferencesName: String = "disciple_local_data"

        /**
         * The key of the flag that turns the HTTP cache on (on when absent).
         */
        val cacheEnabledKey: String = "cache_enabled"
    }
}
