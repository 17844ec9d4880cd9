/*
 * Contract between a screen and its on-demand video player. The screen calls prepare, gives a
 * surface, sets playWhenReady and seeks, reads the position and state, and finally calls release.
 * The nested Listener receives loading and decoding events that carry the ExoPlayer chunk Format.
 */
package uk.co.valroro.video

import android.view.Surface
import com.google.android.exoplayer.chunk.Format

/**
 * A video-on-demand player: it is prepared once, plays on a surface, and reports its playback
 * state as the numbers 1 idle, 2 preparing, 3 buffering, 4 ready and 5 ended.
 */
interface VodPlayer {

    fun prepare()

    /**
     * Accepts null, so a surface can be taken away as well as given.
     */
    fun setSurface(surface: Surface?)

    fun setPlayWhenReady(playWhenReady: Boolean)

    fun seekTo(positionMs: Long)

    fun getCurrentPosition(): Long

    fun getPlaybackState(): Int

    fun release()

    /**
     * Reports on what is loaded and decoded: formats, loads, decoders and dropped frames.
     */
    interface Listener {
        fun onDroppedFrames(count: Int, elapsedMs: Long)

        fun onDecoderInitialized(index: Int, time: Long, first: Int, second: Int, format: Format, initializedTime: Long, initializationDuration: Long)

        fun onLoadCompleted(index: Int, time: Long, first: Int, second: Int, format: Format, startTime: Long, endTime: Long, bytesLoaded: Long, elapsed: Long)

        fun onDecoderInputFormatChanged(format: Format, index: Int, time: Long)

        fun onDecoderReady(decoderName: String, timestamp: Long, duration: Long)

        fun onAudioUnderrun(index: Int, time: Long, duration: Long)

        fun onInputFormatChanged(format: Format, index: Int, time: Long)
    }
}
