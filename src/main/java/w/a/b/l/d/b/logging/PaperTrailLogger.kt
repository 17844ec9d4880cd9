/*
 * Logs a live-stream message with an optional stream id; isArtist defaults to false.
 */
package w.a.b.l.d.b.logging

interface PaperTrailLogger {
    fun logLiveStream(streamId: String?, message: String, isArtist: Boolean = false)
}
