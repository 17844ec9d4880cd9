/*
 * Keeps the progress of all downloads in one map inside a BehaviorSubject. Each change emits a new
 * map, and subscribers get the current map first.
 */
package app.di.music.factory

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The download progress of music tracks, by track id: downloads report their percentage here and
 * the track lists show it. A finished (100) or cancelled download is forgotten.
 */
class MusicTrackData {

    private val progress = BehaviorSubject.createDefault<Map<String, Int>>(emptyMap())

    /**
     * Synchronized so that two downloads reporting at once don't lose each other's
     * read-modify-write.
     */
    @Synchronized
    fun setProgress(trackId: String, percent: Int) {
        val current = progress.value ?: emptyMap()
        // For example, 40 for "a" stores {a=40}; 100 or -1 removes "a".
        progress.onNext(if (percent in 0..99) current + (trackId to percent) else current - trackId)
    }

    @Synchronized
    fun cancel(trackId: String) {
        progress.onNext((progress.value ?: emptyMap()) - trackId)
    }

    /** The percentage downloaded of the track, or null when it is not downloading. */
    fun progressOf(trackId: String): Int? = progress.value?.get(trackId)

    fun isDownloading(trackId: String): Boolean = progressOf(trackId) != null

    /** Every change of any track's progress. */
    fun observe(): Observable<Map<String, Int>> = progress
}
