/*
 * Keeps the playback state for VodPlayer callers without decoding anything itself. prepare asks a
 * MediaSource to open the media, and the source answers through onSourceReady or onSourceError.
 * Both answers are moved to the main thread through mainHandler before they change state. The
 * position is computed from the clock while the player is ready and set to play. Every state
 * change goes to each Listener as the pair of playWhenReady and playbackState. After release,
 * prepare does nothing and pending source answers are dropped.
 */
package uk.co.valroro.exoplayer

import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.widget.MediaController
import com.google.android.exoplayer.MediaCodecTrackRenderer
import com.google.android.exoplayer.audio.AudioTrack
import com.google.android.exoplayer.chunk.Format
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import uk.co.valroro.video.VodPlayer

/**
 * The player of one media source. It keeps the state of playback (the playback state, whether to
 * play when ready, the position, the surface, mute and background) and reports its changes to its
 * listeners on the main thread; the source tells it when the media can be played or why not.
 *
 * isAdVideo marks a player that plays an advert.
 */
class DemoPlayer(private val source: MediaSource, val isAdVideo: Boolean) : VodPlayer {

    /**
     * Opens a media location for a player: it calls back onSourceReady when the media can be
     * played, or onSourceError with the reason when it can't.
     */
    interface MediaSource {
        /** The media's format as a player reports it to its info listener. */
        val format: Format

        fun open(player: DemoPlayer)

        fun cancel()
    }

    interface Listener {
        fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onError(e: Exception)
        fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
    }

    /**
     * Errors that the player recovers from by itself; they are reported for logging only.
     */
    interface InternalErrorListener {
        fun onRendererInitializationError(e: Exception?)
        fun onAudioTrackInitializationError(e: AudioTrack.InitializationException?)
        fun onAudioTrackWriteError(e: AudioTrack.WriteException?)
        fun onAudioTrackUnderrun(bufferSize: Int, bufferSizeMs: Long, elapsedSinceLastFeedMs: Long)
        fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException?)
        fun onCryptoError(e: MediaCodec.CryptoException?)
        fun onLoadError(sourceId: Int, e: IOException?)
    }

    /**
     * Information events; a listener overrides only those it wants.
     */
    interface InfoListener : VodPlayer.Listener {
        override fun onDroppedFrames(count: Int, elapsedMs: Long) = Unit
        override fun onDecoderInitialized(index: Int, time: Long, first: Int, second: Int, format: Format, initializedTime: Long, initializationDuration: Long) = Unit
        override fun onLoadCompleted(index: Int, time: Long, first: Int, second: Int, format: Format, startTime: Long, endTime: Long, bytesLoaded: Long, elapsed: Long) = Unit
        override fun onDecoderInputFormatChanged(format: Format, index: Int, time: Long) = Unit
        override fun onDecoderReady(decoderName: String, timestamp: Long, duration: Long) = Unit
        override fun onAudioUnderrun(index: Int, time: Long, duration: Long) = Unit
        override fun onInputFormatChanged(format: Format, index: Int, time: Long) = Unit
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_PREPARING = 2
        const val STATE_BUFFERING = 3
        const val STATE_READY = 4
        const val STATE_ENDED = 5

        /** The duration when the media does not tell it. */
        const val UNKNOWN_TIME = -1L
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write, so a listener may add or remove listeners while a state report iterates over
     * them.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var infoListener: InfoListener? = null
    private var internalErrorListener: InternalErrorListener? = null

    private var playbackState = STATE_IDLE
    private var playWhenReady = false
    private var surface: Surface? = null
    private var muted = false
    private var backgrounded = false
    /**
     * Once true, prepare, onSourceReady and onSourceError do nothing, and release returns at once.
     */
    private var released = false

    // The position is the one at positionBaseTime, plus the time played since while playing.
    private var positionMs = 0L
    /**
     * The SystemClock.elapsedRealtime value at which positionMs was last taken.
     */
    private var positionBaseTime = 0L
    private var durationMs = UNKNOWN_TIME
    /**
     * Taken by prepare so onSourceReady can report how long opening took.
     */
    private var prepareStartTime = 0L

    private val playerControl = PlayerControl()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun setInfoListener(listener: InfoListener?) {
        infoListener = listener
    }

    fun setInternalErrorListener(listener: InternalErrorListener?) {
        internalErrorListener = listener
    }

    fun getPlayerControl(): MediaController.MediaPlayerControl = playerControl

    /**
     * Opens the source; a player that is already preparing or prepared is left as it is.
     */
    override fun prepare() {
        // Only an idle player opens its source. A player sent back to idle by onSourceError can be
        // prepared again.
        if (released || playbackState != STATE_IDLE) {
            return
        }
        prepareStartTime = SystemClock.elapsedRealtime()
        setPlaybackState(STATE_PREPARING)
        source.open(this)
    }

    /**
     * Called by the source when the media can be played.
     */
    fun onSourceReady(durationMs: Long) {
        // Sources may call this from their own threads, so the work is posted to the main thread.
        // If the player was released or went back to idle before the post runs, the result is
        // dropped.
        mainHandler.post {
            if (released || playbackState == STATE_IDLE) {
                return@post
            }
            this.durationMs = durationMs
            val now = SystemClock.elapsedRealtime()
            infoListener?.onInputFormatChanged(source.format, 0, positionMs)
            infoListener?.onDecoderReady(source.format.mimeType, now, now - prepareStartTime)
            // Starting the clock here keeps the time spent preparing out of the position.
            positionBaseTime = now
            setPlaybackState(STATE_READY)
        }
    }

    /**
     * Called by the source when the media can't be played: the player goes back to idle.
     */
    fun onSourceError(e: Exception) {
        mainHandler.post {
            if (released) {
                return@post
            }
            if (e is IOException) {
                internalErrorListener?.onLoadError(0, e)
            }
            // The position is taken while still in the old state, since getCurrentPosition only
            // advances in STATE_READY.
            positionMs = getCurrentPosition()
            // Set directly rather than through setPlaybackState, so listeners hear onError before
            // the state report with idle.
            playbackState = STATE_IDLE
            for (listener in listeners) {
                listener.onError(e)
            }
            reportState()
        }
    }

    override fun setSurface(surface: Surface?) {
        this.surface = surface
    }

    fun getSurface(): Surface? = surface

    /**
     * A backgrounded player keeps playing its sound but shows no picture, so it lets go of the
     * surface.
     */
    fun setBackgrounded(backgrounded: Boolean) {
        if (this.backgrounded == backgrounded) {
            return
        }
        this.backgrounded = backgrounded
        if (backgrounded) {
            // Going back to the foreground does not restore the surface. A new one comes only
            // through setSurface.
            surface = null
        }
    }

    fun getBackgrounded(): Boolean = backgrounded

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    fun isMuted(): Boolean = muted

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        if (this.playWhenReady == playWhenReady) {
            return
        }
        // The position so far is fixed before the flag flips, so time spent paused is never
        // counted and time spent playing is kept. Example: while ready, at 1,000 ms from a base
        // 4,000 ms ago, pausing stores 5,000.
        positionMs = getCurrentPosition()
        positionBaseTime = SystemClock.elapsedRealtime()
        this.playWhenReady = playWhenReady
        reportState()
    }

    fun getPlayWhenReady(): Boolean = playWhenReady

    override fun seekTo(positionMs: Long) {
        // Clamped to the media's duration when it is known: with a 60,000 ms duration, 70,000
        // becomes 60,000. With no duration, only negatives are raised to 0.
        this.positionMs = if (durationMs != UNKNOWN_TIME) positionMs.coerceIn(0, durationMs) else positionMs.coerceAtLeast(0)
        positionBaseTime = SystemClock.elapsedRealtime()
        // Seeking from the end makes the media playable again.
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY)
        }
    }

    /**
     * The position moves on only while the player is ready and meant to play; it stops at the end
     * of media whose duration is known, and the player is then ended.
     */
    override fun getCurrentPosition(): Long {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs
        }
        // Example: positionMs 1,000 taken at clock 5,000 and read at 7,500 gives 3,500. With a
        // 3,000 ms duration the result stops at 3,000, and the ended state is posted to the main
        // thread, where the state is checked again.
        val position = positionMs + (SystemClock.elapsedRealtime() - positionBaseTime)
        if (durationMs != UNKNOWN_TIME && position >= durationMs) {
            positionMs = durationMs
            mainHandler.post { if (playbackState == STATE_READY) setPlaybackState(STATE_ENDED) }
            return durationMs
        }
        return position
    }

    fun getDuration(): Long = durationMs

    override fun getPlaybackState(): Int = playbackState

    override fun release() {
        if (released) {
            return
        }
        // Cancelling first keeps the source's threads from calling back. The position is taken
        // before released and idle are set. Pending posts, including a scheduled end, are then
        // removed. No state change is reported.
        source.cancel()
        positionMs = getCurrentPosition()
        released = true
        surface = null
        playbackState = STATE_IDLE
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun setPlaybackState(state: Int) {
        // Setting the same state again sends no report.
        if (playbackState == state) {
            return
        }
        playbackState = state
        reportState()
    }

    private fun reportState() {
        for (listener in listeners) {
            listener.onStateChanged(playWhenReady, playbackState)
        }
    }

    /**
     * The player as a MediaController sees it.
     */
    private inner class PlayerControl : MediaController.MediaPlayerControl {
        override fun start() = setPlayWhenReady(true)

        override fun pause() = setPlayWhenReady(false)

        /**
         * With an unknown duration, a MediaController sees duration and position 0. Longs are cut
         * to Int milliseconds.
         */
        override fun getDuration(): Int =
            if (durationMs == UNKNOWN_TIME) 0 else durationMs.toInt()

        override fun getCurrentPosition(): Int =
            if (durationMs == UNKNOWN_TIME) 0 else this@DemoPlayer.getCurrentPosition().toInt()

        override fun seekTo(pos: Int) = this@DemoPlayer.seekTo(pos.toLong())

        /**
         * Reports the wish to play, so it is true while preparing or buffering too.
         */
        override fun isPlaying(): Boolean = playWhenReady

        /**
         * No buffer is measured: this is 100 once the media is ready or ended, otherwise 0.
         */
        override fun getBufferPercentage(): Int = if (playbackState == STATE_READY || playbackState == STATE_ENDED) 100 else 0

        override fun canPause(): Boolean = true

        override fun canSeekBackward(): Boolean = durationMs != UNKNOWN_TIME

        override fun canSeekForward(): Boolean = durationMs != UNKNOWN_TIME

        override fun getAudioSessionId(): Int = 0
    }
}
