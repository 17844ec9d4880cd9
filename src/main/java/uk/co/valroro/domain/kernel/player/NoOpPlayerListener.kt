/*
 * Implements every VodPlayer.Listener callback with an empty body, so it can be registered where a
 * listener is required but no reaction to playback, decoding or loading events is wanted.
 */
package uk.co.valroro.domain.kernel.player

import com.google.android.exoplayer.chunk.Format
import uk.co.valroro.video.VodPlayer

// Player listener that ignores every event
class NoOpPlayerListener : VodPlayer.Listener {
    override fun onDroppedFrames(count: Int, elapsedMs: Long) {}

    /**
     * Arguments are accepted and discarded; nothing is stored, so any call has no side effects.
     */
    override fun onDecoderInitialized(index: Int, time: Long, first: Int, second: Int, format: Format, initializedTime: Long, initializationDuration: Long) {}

    override fun onLoadCompleted(index: Int, time: Long, first: Int, second: Int, format: Format, startTime: Long, endTime: Long, bytesLoaded: Long, elapsed: Long) {}

    override fun onDecoderInputFormatChanged(format: Format, index: Int, time: Long) {}

    override fun onDecoderReady(decoderName: String, timestamp: Long, duration: Long) {}

    override fun onAudioUnderrun(index: Int, time: Long, duration: Long) {}

    override fun onInputFormatChanged(format: Format, index: Int, time: Long) {}
}
