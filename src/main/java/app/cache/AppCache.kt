/*
 * Turns player status refreshes into play records. It keeps the last track id and position, and
 * queues a TrackPlayRecord when either of them shows a new play.
 */
package app.cache

import app.trackplay.queue.TrackPlayAccountingQueue
import app.trackplay.queue.TrackPlayRecord

/**
 * Counts the plays of music tracks: a play is queued for the server once when a track starts
 * playing, and again when the same track plays from an earlier position (repeated or restarted).
 */
class AppCache(private val queue: TrackPlayAccountingQueue) {

    private var lastTrackId: Long? = null
    private var lastPosition: Int = 0

    /**
     * Called with the playing track and its position (ms) each time the player's status is
     * refreshed.
     */
    @Synchronized
    fun recordPlay(trackId: Long, position: Int) {
        // Track 7 at 1000, 5000, then 2000 ms queues twice: on the first call (nothing seen yet)
        // and on the third (the position went back).
        if (trackId != lastTrackId || position < lastPosition) {
            queue.add(TrackPlayRecord(trackId))
        }
        lastTrackId = trackId
        lastPosition = position
    }
}
