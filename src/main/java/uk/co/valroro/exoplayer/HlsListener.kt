/*
 * Keeps what the last HLS playlist load reported, so a caller can read it afterwards.
 * HlsMediaSource calls these methods from its loading thread, and subclasses may extend them.
 */
package uk.co.valroro.exoplayer

import app.log2.DebugLog

/**
 * Hears how an HLS playlist loads: it keeps the last playlist's segment count and whether it is
 * live, or the last error.
 */
open class HlsListener {

    var segmentCount: Int = 0
        private set
    var isLive: Boolean = false
        private set
    var lastError: Exception? = null
        private set

    open fun onPlaylistLoaded(url: String, segmentCount: Int, isLive: Boolean) {
        this.segmentCount = segmentCount
        this.isLive = isLive
        // A successful load clears an earlier error.
        lastError = null
        DebugLog.d("HLS playlist loaded: $url segments:$segmentCount live:$isLive")
    }

    open fun onPlaylistError(url: String, e: Exception) {
        lastError = e
        DebugLog.e("HLS playlist failed: $url " + e.message)
    }
}
