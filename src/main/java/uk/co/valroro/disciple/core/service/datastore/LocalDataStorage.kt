package uk.co.valroro.disciple.core.service.datastore

/**
 * Settings and state kept on the device between runs.
 */
interface LocalDataStorage {
    /**
     * Removes everything stored, as on sign-out.
     */
    fun clearAll()

    fun isAutoplayEnabled(): Boolean

    /**
     * Keeps whether videos play muted.
     */
    fun saveMuteState(muted: Boolean)
}
