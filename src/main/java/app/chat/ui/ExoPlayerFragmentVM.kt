/*
 * Connects a player wrapper's callbacks and a live-stream repository to the UI. The player
 * listener writes each new playback state into the repository, and the subscription made in attach
 * copies the repository's player state into playerState on the main thread, so player events and
 * requestStateChange reach observers the same way. initializeView separately maps the server
 * stream state and premium status to a StreamNotification. Playback errors are sorted into a
 * StreamErrorKind, and several kinds schedule a delayed reload that asks the attached view to load
 * mUrl again.
 */
package app.chat.ui

import android.content.Context
import android.media.MediaCodec
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing.SubscriptionStatusManager
import app.chat.repository.ChatRepository
import app.livestream.listener.LiveStreamRepository
import app.livestream.listener.PlayerState
import app.livestream.listener.StreamErrorKind
import app.log2.DebugLog
import app.trackers.LiveStreamTracker
import uk.co.valroro.exoplayer.DemoPlayer
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.MediaCodecTrackRenderer
import com.google.android.exoplayer.ParserException
import com.google.android.exoplayer.audio.AudioTrack
import com.google.android.exoplayer.upstream.HttpDataSource
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto
import uk.co.valroro.domain.livechat.ExoPlayerFragment2

class ExoPlayerFragmentVM(
    context: Context,
    discipleLogger: Logger2,
    chatChannel: String,
    chatRepository: ChatRepository<Any>,
    private val liveStreamRepository: LiveStreamRepository,
    private val subscriptionStatusManager: SubscriptionStatusManager,
    configurationService: ConfigurationServiceUncached,
    liveStreamTracker: LiveStreamTracker,
    private val logger: PaperTrailLogger
) : ViewModel() {

    /**
     * Starts at ShowNoStream so observers get a value before attach delivers any repository state.
     */
    val playerState = MutableLiveData<PlayerState>().apply {
        value = PlayerState.ShowNoStream
    }
    val streamingNotification = MutableLiveData<StreamNotification>()

    // UI interface
    private var view: ExoPlayerFragmentView? = null
    /**
     * Holds the subscriptions made in attach; detach disposes it and swaps in a new one, because a
     * disposed CompositeDisposable would dispose anything added to it later.
     */
    var bag = CompositeDisposable()
    /**
     * Stream address sent with every log line and reloaded by the delayed runnable; while it is
     * null a scheduled reload does nothing.
     */
    var mUrl: String? = null
    var mListener: ExoPlayerFragment2.ExoPlayerFragmentListener? = null
    /**
     * Kept out of bag so it outlives detach; only initializeView and onCleared dispose it.
     */
    private var streamStateDisposable: Disposable? = null

    fun initializeView() {
        // Disposing first stops repeated calls from stacking subscriptions.
        streamStateDisposable?.dispose()
        streamStateDisposable = liveStreamRepository
            .observeStreamState()
            .subscribe {
                val streamState = it
                // Compares against enum names, so states arrive as strings; STANDBY and LIVE both
                // count as a stream, e.g. LIVE for a non-premium user posts STREAMING_NOT_ALLOWED.
                if (streamState == LiveStreamStateDto.STANDBY.name || streamState == LiveStreamStateDto.LIVE.name) {
                    if (subscriptionStatusManager.isPremium()) {
                        // postValue is used because this subscription sets no observeOn and may
                        // emit off the main thread.
                        streamingNotification.postValue(StreamNotification.START_SOON)
                    } else {
                        streamingNotification.postValue(StreamNotification.STREAMING_NOT_ALLOWED)
                    }
                } else {
                    streamingNotification.postValue(StreamNotification.STREAMING_NOTHING)
                }
            }
    }

    /**
     * A reload still pending on mHandler is not removed here; if it fires after this, view is null
     * and nothing is loaded.
     */
    fun detach() {
        bag.dispose()
        bag = CompositeDisposable()
        this.view = null
    }

    /**
     * Bound to the main looper, so the reload runnable and loadStream run on the UI thread.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    private val mStreamReloader: Runnable = object : Runnable {
        override fun run() {
            mUrl?.apply { view?.loadStream(this) }
        }
    }

    /**
     * Delay is in seconds; removing the pending runnable first means a burst of errors leaves one
     * reload, timed from the latest call, e.g. reloadStream(5) posts it 5000 ms ahead.
     */
    private fun reloadStream(delay: Int) {
        mListener?.onStreamReloading()
        mHandler.removeCallbacks(mStreamReloader)
        mHandler.postDelayed(mStreamReloader, (delay * 1000).toLong())
    }

    fun attach(view: ExoPlayerFragmentView) {
        this.view = view

        // Assigning value directly is allowed only because observeOn moves delivery to the main
        // thread.
        bag.addAll(
            liveStreamRepository
                .observePlayerState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { playerState.value = it }
        )
    }

    /**
     * Only logs and forwards; playerState changes later, when the repository emits to the attach
     * subscription.
     */
    fun requestStateChange(next: PlayerState) {
        logger.logLiveStream(
            mUrl,
            "Requesting state change from: ${liveStreamRepository.state.name} to: ${next::class.java.simpleName}"
        )

        liveStreamRepository.setPlayerState(next)
    }

    val mPlayerListener: DemoPlayer.Listener = object : DemoPlayer.Listener {
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            DebugLog.tagCount("onStateChanged playWhenReady:$playWhenReady playbackState:$playbackState")
            addDebugMessage(
                "onStateChanged: state:$playbackState playwhenready:$playWhenReady",
                ExoPlayerFragment2.LogLevel.DEBUG
            )
            logger.logLiveStream(
                mUrl,
                "onStateChanged: state:$playbackState playwhenready:$playWhenReady"
            )

            // Idle, and any state not listed, changes nothing.
            when (playbackState) {
                DemoPlayer.STATE_IDLE -> {
                }
                // Preparing and buffering both show the buffering state.
                DemoPlayer.STATE_PREPARING, DemoPlayer.STATE_BUFFERING ->
                    liveStreamRepository.setPlayerState(PlayerState.ShowBuffering)
                DemoPlayer.STATE_READY -> liveStreamRepository.setPlayerState(PlayerState.ShowStream)
                DemoPlayer.STATE_ENDED -> liveStreamRepository.setPlayerState(PlayerState.ShowStreamFinish)
            }
        }

        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            DebugLog.pairCount("ExoPlayerFragmentVM", "onVideoSizeChanged: width:" + width + ", height:" + height + ", ratio:" + pixelWidthHeightRatio)
            logger.logLiveStream(
                mUrl,
                "onVideoSizeChanged: width:$width, height:$height, ratio:$pixelWidthHeightRatio"
            )
            // Display ratio is width times pixel ratio over height, e.g. 1920x1080 at 1.0 gives
            // about 1.78; a zero height gives 1 instead of an infinite or NaN ratio.
            view?.setAspectRatio(if (height == 0) 1f else width * pixelWidthHeightRatio / height)
            addDebugMessage(
                "OnVideSize: ${width}x$height : ratio: $pixelWidthHeightRatio",
                ExoPlayerFragment2.LogLevel.DEBUG
            )
        }

        override fun onError(e: Exception) {
            DebugLog.compareTagCount("ExoPlayerFragmentVM", "onError ${e.message}")
            logger.logLiveStream(
                mUrl,
                "onError ${e.message}"
            )


            // Stays Other for the final branch and for an HttpDataSourceException whose message
            // lacks the connect text; neither of those reloads.
            var errorKind: StreamErrorKind = StreamErrorKind.Other

            if (e is ParserException) {

                addDebugMessage(
                    "ERROR 1: Probably theres no stream happening or not ready yet.... ParserException",
                    ExoPlayerFragment2.LogLevel.ERROR
                )

                // A parse failure counts as a stream fault and retries in 5 seconds.
                errorKind = StreamErrorKind.StreamError
                reloadStream(5)

            } else if (e is ExoPlaybackException) {
                addDebugMessage("ERROR: ExoPlaybackException", ExoPlayerFragment2.LogLevel.ERROR)
                DebugLog.getCallerCount("ERROR 2: ${e.message} CAUSE: ${e.cause}")

                val causeException = e.cause
                // An invalid HTTP response code as the cause is a stream fault; any other cause,
                // including none, is treated as the user's connectivity.
                if (causeException != null && causeException is HttpDataSource.InvalidResponseCodeException) {
                    DebugLog.tagCount("Exception invalid response code. probably 404")
                    errorKind = StreamErrorKind.StreamError
                    reloadStream(5)
                } else {
                    errorKind = StreamErrorKind.UserConnectivity
                    reloadStream(5)
                }

            } else if (e is HttpDataSource.HttpDataSourceException) {
                DebugLog.getCallerCount("ERROR 3: ${e.message}")
                // Matches on message text; the !! throws if the exception has no message.
                if (e.message!!.contains("Unable to connect")) {
                    errorKind = StreamErrorKind.UserConnectivity
                    reloadStream(5)
                }
            } else {
                addDebugMessage(
                    "ERROR 4: ${e.message}:${e.toString()}",
                    ExoPlayerFragment2.LogLevel.ERROR
                )
            }

            // Runs after every branch, so the error state is published even when a reload has been
            // scheduled.
            liveStreamRepository.setPlayerState(PlayerState.ShowError(errorKind))

        }

    }

    /**
     * Only logs these internal player errors; none of them changes player state or schedules a
     * reload.
     */
    val internalErrorListener: DemoPlayer.InternalErrorListener =
        object : DemoPlayer.InternalErrorListener {
            override fun onAudioTrackUnderrun(
                bufferSize: Int,
                bufferSizeMs: Long,
                elapsedSinceLastFeedMs: Long
            ) {
                logger.logLiveStream(
                    mUrl,
                    "onAudioTrackUnderrun: buffersize: ${bufferSize}ms, elapsed: ${elapsedSinceLastFeedMs}ms"
                )
            }

            override fun onAudioTrackInitializationError(e: AudioTrack.InitializationException?) {
                logger.logLiveStream(mUrl, "onAudioTrackInitializationError: $e")
            }

            override fun onDecoderInitializationError(e: MediaCodecTrackRenderer.DecoderInitializationException?) {
                logger.logLiveStream(mUrl, "onDecoderInitializationError: $e")
            }

            override fun onCryptoError(e: MediaCodec.CryptoException?) {
                logger.logLiveStream(mUrl, "onCryptoError: $e")
            }

            override fun onLoadError(sourceId: Int, e: IOException?) {
                logger.logLiveStream(mUrl, "onLoadError: $e")
            }

            override fun onRendererInitializationError(e: Exception?) {
                logger.logLiveStream(mUrl, "onRendererInitializationError: $e")
            }

            override fun onAudioTrackWriteError(e: AudioTrack.WriteException?) {
                logger.logLiveStream(mUrl, "onAudioTrackWriteError: $e")

            }
        }

    /**
     * Messages are dropped while no view is attached.
     */
    private fun addDebugMessage(msg: String, level: ExoPlayerFragment2.LogLevel) {
        view?.addDebugMessage(msg, level)
    }

    override fun onCleared() {
        // Disposes the stream-state subscription that detach leaves running.
        streamStateDisposable?.dispose()
        super.onCleared()
    }

    companion object

}
