/*
 * Opens an HLS source by fetching and checking its playlist on a new thread. It then tells the
 * listener what it found and tells the player whether it can play.
 */
package uk.co.valroro.exoplayer

import android.content.Context
import com.google.android.exoplayer.ParserException
import com.google.android.exoplayer.chunk.Format

/**
 * An HLS stream: its playlist is loaded and read. A playlist that ends (#EXT-X-ENDLIST) is a video
 * whose duration is the sum of its segments; one that doesn't is live and has no duration.
 */
class HlsMediaSource(
    context: Context?,
    private val userAgent: String,
    val url: String,
    private val listener: HlsListener
) : DemoPlayer.MediaSource {

    @Volatile
    private var cancelled = false

    override val format: Format = Format(url, "application/x-mpegURL", -1)

    override fun open(player: DemoPlayer) {
        // Reset so a source cancelled earlier can be opened again.
        cancelled = false
        Thread {
            try {
                val connection = openRemote(url, userAgent, "GET")
                val text = try {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } finally {
                    connection.disconnect()
                }
                val lines = text.lines().map { it.trim() }
                // Anything but #EXTM3U on the first trimmed line is rejected. The ParserException
                // is reported like any other failure, through the catch below.
                if (lines.firstOrNull() != "#EXTM3U") {
                    throw ParserException("Not an HLS playlist: $url")
                }
                val segments = lines.filter { it.startsWith("#EXTINF:") }
                val variants = lines.count { it.startsWith("#EXT-X-STREAM-INF") }
                val ended = lines.any { it == "#EXT-X-ENDLIST" }
                if (segments.isEmpty() && variants == 0) {
                    throw ParserException("Empty HLS playlist: $url")
                }
                // A master playlist, one with variant streams, is never treated as live, but
                // without #EXT-X-ENDLIST it still gets no duration.
                val live = variants == 0 && !ended
                listener.onPlaylistLoaded(url, segments.size, live)
                val duration = if (ended) {
                    (segments.sumOf {
                        it.removePrefix("#EXTINF:").substringBefore(',').toDoubleOrNull() ?: 0.0
                    } * 1000).toLong()
                } else DemoPlayer.UNKNOWN_TIME
                // After cancel the player is not told, though the listener still is.
                if (!cancelled) player.onSourceReady(duration)
            } catch (e: Exception) {
                listener.onPlaylistError(url, e)
                if (!cancelled) player.onSourceError(e)
            }
        }.start()
    }

    override fun cancel() {
        cancelled = true
    }
}
