/*
 * Plays a live HLS stream inside a fragment and turns stream events into overlay states. Events
 * arrive two ways: through streamEventListener, which onAttach registers with the parent's live
 * stream view model, and through the StatusListener methods. Both push a PlayerState into
 * ExoPlayerFragmentVM, and its playerState LiveData drives showState. loadStream builds a
 * DemoPlayer whose listeners report back to that same view model, and the surface callback hands
 * the player a surface whenever one exists. Injection in onAttach must come before the lazy view
 * model is first read, and ButterKnife binding in onCreateView must come before any view field is
 * touched.
 */
package uk.co.valroro.domain.livechat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import account.repository.AccountService
import app.billing.SubscriptionStatusManager
import app.callback.StatusListener
import app.callback.StreamEventListener
import app.chat.ui.ViewLiveStreamVM
import app.stream2.StreamState
import uk.co.valroro.domain.kernel.provider.VMProvider
import app.chat.repository.ChatRepository
import app.chat.ui.ExoPlayerFragmentVM
import app.chat.ui.ExoPlayerFragmentView
import app.chat.ui.StreamNotification
import app.livestream.listener.Converter2
import app.livestream.listener.LiveStreamCapacitor
import app.livestream.listener.Marker
import app.livestream.listener.PlayerState
import app.livestream.listener.StreamErrorKind
import app.player.PlayerView
import app.trackers.LiveStreamTracker
import uk.co.valroro.exoplayer.DemoPlayer
import butterknife.ButterKnife
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.exoplayer.HlsListener
import uk.co.valroro.exoplayer.HlsMediaSource
import uk.co.valroro.livebroadcast.StreamPreview
import uk.co.valroro.omd.R
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger

/**
 * The live stream's player: it plays the stream's HLS URL when the stream is ready, and shows the
 * state that its view model keeps (no stream, starting soon, buffering, playing, finished, not
 * allowed, error). A debug block lists the player's messages at or above a chosen level.
 */
class ExoPlayerFragment2 : Fragment(), ExoPlayerFragmentView, PlayerView, StatusListener {

    /**
     * Declared from least to most severe. addDebugMessage compares ordinals, so this declaration
     * order is the severity order the filter uses.
     */
    enum class LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR
    }

    /**
     * The screen that holds the player: it hears a tap on "go live", a poor network, and that the
     * stream is being reloaded.
     */
    interface ExoPlayerFragmentListener {
        fun onShittyNetworkDetected()

        fun onLiveStreamClicked()

        /**
         * An implementer that does not override this treats a stream reload the same as a poor
         * network.
         */
        fun onStreamReloading() {
            onShittyNetworkDetected()
        }
    }

    /**
     * The injected fields are filled by injectExoPlayerFragment in onAttach. They are lateinit, so
     * reading one before then throws.
     */
    lateinit var accountService: AccountService
    /**
     * loadStream uses this when it is non-null and falls back to requireContext() otherwise.
     */
    @JvmField var context: Context? = null
    lateinit var settings: SubscriptionStatusManager
    lateinit var chatRepository: ChatRepository<Any>
    lateinit var liveStreamCapacitor: LiveStreamCapacitor
    lateinit var configurationService: ConfigurationServiceUncached
    lateinit var paperTrailLogger: PaperTrailLogger
    lateinit var logger: Logger2
    lateinit var streamState: Converter2<Marker>
    lateinit var liveStreamTracker: LiveStreamTracker

    /**
     * The view fields are bound by ButterKnife in onCreateView and stay unset until then.
     */
    lateinit var mSurface: StreamPreview
    lateinit var mVideoFrame: FrameLayout
    lateinit var mStreamInfo: TextView
    lateinit var mMediaPlayerInfo: TextView
    lateinit var mPlayerDebugText: TextView
    lateinit var mDebugBlock: LinearLayout
    lateinit var mLogLevelSpinner: Spinner
    lateinit var mPlayerDebugCheckbox: CheckBox
    lateinit var mBufferingProgress: View
    lateinit var mPremiumLabel: TextView
    lateinit var mMediaPlayerInfoOverlay: View
    lateinit var mStreamingInfoOverlay: View
    lateinit var goLiveOverlay: View

    private val userAgent = "User-Agent"
    /**
     * This is the only live player: loadStream replaces it and releasePlayer sets it to null. A
     * null here means nothing plays, and isPlaying reads false.
     */
    private var player: DemoPlayer? = null
    /**
     * addDebugMessage drops messages below this level. The spinner changes it, and it is also the
     * fallback when nothing is selected.
     */
    private var minimumLogLevel = LogLevel.DEBUG
    /**
     * This is true between surfaceCreated and surfaceDestroyed. loadStream only hands the new
     * player a surface while it is true; otherwise surfaceCreated does it later.
     */
    private var surfaceReady = false

    /**
     * The view model is built on first read, which needs the injected fields. ViewModelProviders
     * keeps one instance per fragment across configuration changes, so the factory only runs when
     * none exists yet. A missing chat channel name is passed on as an empty string.
     */
    private val viewModel: ExoPlayerFragmentVM by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            ExoPlayerFragmentVM(
                requireContext(),
                logger,
                configurationService.latestConfiguration.pubnub.getChannelName(ChannelDto.CHAT) ?: "",
                chatRepository,
                liveStreamCapacitor,
                settings,
                configurationService,
                liveStreamTracker,
                paperTrailLogger
            )
        }).get(ExoPlayerFragmentVM::class.java)
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
            // A player created before the surface existed receives it here.
            player?.setSurface(holder.surface)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            player?.setSurface(holder.surface)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceReady = false
            // The player is backgrounded rather than released, and onResume brings it back to the
            // foreground.
            player?.setBackgrounded(true)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before the view model or any injected field is used, and that
        // includes the parent's view model calling streamEventListener. If the parent is not a
        // VMProvider providing a ViewLiveStreamVM, no stream events are registered at all.
        DiscipleApplication.appComponent.injectExoPlayerFragment(this)
        // The live stream screen's view model tells this player when the stream is ready.
        ((parentFragment as? VMProvider<*>)?.provide() as? ViewLiveStreamVM)?.setLiveStreamListener(streamEventListener)
    }

    // The stream's status, as the live stream screen passes it on.

    override fun onStatusText(text: String) {
        // Status text is logged at INFO, so it is hidden while the spinner is on WARN or ERROR.
        addDebugMessage(text, LogLevel.INFO)
    }

    /** Offline shows that there is no stream; online waits for the stream's own events. */
    override fun onOnlineChanged(online: Boolean) {
        // A stream that is already playing keeps its state when the status goes offline.
        if (!online && !isPlaying) {
            viewModel.requestStateChange(PlayerState.ShowNoStream)
        }
    }

    /** A user who may not watch is offered going premium instead of the stream. */
    override fun onStats(state: StreamState) {
        if (state == StreamState.notAllowedFreeUser) {
            // The player is released before the state change, so no stream keeps playing behind
            // the not-allowed overlay.
            releasePlayer()
            viewModel.requestStateChange(PlayerState.ShowNotAllowed)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_exoplayer_live, container, false)
        // Binding fills the view fields, and everything below depends on it.
        ButterKnife.bind(this, view)

        mSurface.holder.addCallback(surfaceCallback)

        // The adapter lists LogLevel.values() in declaration order, so each row's position equals
        // its ordinal, and onItemSelected maps the position straight back.
        mLogLevelSpinner.adapter = ArrayAdapter(inflater.context, android.R.layout.simple_spinner_item, LogLevel.values())
        mLogLevelSpinner.setSelection(minimumLogLevel.ordinal)
        mLogLevelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                minimumLogLevel = LogLevel.values()[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                minimumLogLevel = LogLevel.DEBUG
            }
        }
        mPlayerDebugCheckbox.setOnCheckedChangeListener { _, checked ->
            mPlayerDebugText.visibility = if (checked) View.VISIBLE else View.GONE
        }
        // This reflects the current subscription. ShowNotAllowed later shows the label regardless.
        mPremiumLabel.visibility = if (settings.isPremium()) View.VISIBLE else View.GONE

        // The listener is set before initializeView, so anything that call triggers can already
        // reach the parent. It stays null when the parent is not an ExoPlayerFragmentListener, and
        // every use of it is null-safe.
        viewModel.mListener = parentFragment as? ExoPlayerFragmentListener
        viewModel.initializeView()
        // The observers are tied to the view's lifecycle: they stop when the view is destroyed,
        // and a recreated view registers fresh ones. Null values are ignored.
        viewModel.playerState.observe(viewLifecycleOwner, Observer { it?.let { showState(it) } })
        viewModel.streamingNotification.observe(viewLifecycleOwner, Observer { it?.let { showNotification(it) } })
        return view
    }

    override fun onResume() {
        super.onResume()
        // The view model only talks to this view between onResume and onPause.
        viewModel.attach(this)
        // This undoes the backgrounding done in surfaceDestroyed.
        player?.setBackgrounded(false)
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The player is released with the view because its surface and overlays go too. A new view
        // needs a new loadStream before anything plays.
        releasePlayer()
    }

    /** A tap on the "go live" overlay. */
    fun onClickGoLive() {
        viewModel.mListener?.onLiveStreamClicked()
    }

    private fun showNotification(notification: StreamNotification) {
        // Only the text changes here; which overlay is visible is left to showState.
        mStreamInfo.setText(when (notification) {
            StreamNotification.START_SOON -> R.string.livestream_status_starting_soon
            StreamNotification.STREAMING_NOT_ALLOWED -> R.string.livestream_status_not_allowed
            StreamNotification.STREAMING_NOTHING -> R.string.livestream_status_no_stream
        })
    }

    /**
     * Every state first hides the overlays, then shows what it needs.
     */
    private fun showState(state: PlayerState) {
        mStreamingInfoOverlay.visibility = View.GONE
        mMediaPlayerInfoOverlay.visibility = View.GONE
        mBufferingProgress.visibility = View.GONE
        goLiveOverlay.visibility = View.GONE
        when (state) {
            // Every overlay stays hidden.
            PlayerState.ShowNothing -> Unit
            PlayerState.ShowNoStream -> {
                mStreamingInfoOverlay.visibility = View.VISIBLE
                mStreamInfo.setText(R.string.livestream_status_no_stream)
            }
            // A reload is shown exactly like buffering.
            PlayerState.ShowBuffering, PlayerState.ShowStreamReload -> {
                mMediaPlayerInfoOverlay.visibility = View.VISIBLE
                mBufferingProgress.visibility = View.VISIBLE
                mMediaPlayerInfo.setText(R.string.livestream_status_buffering)
            }
            PlayerState.ShowGoLive -> goLiveOverlay.visibility = View.VISIBLE
            PlayerState.ShowStreamSoon -> {
                mStreamingInfoOverlay.visibility = View.VISIBLE
                mStreamInfo.setText(R.string.livestream_status_starting_soon)
            }
            // Only the surface is made visible, and no overlay covers it.
            PlayerState.ShowStream -> mSurface.visibility = View.VISIBLE
            PlayerState.ShowStreamFinish -> {
                // The player is released at the same time the finished message appears.
                releasePlayer()
                mStreamingInfoOverlay.visibility = View.VISIBLE
                mStreamInfo.setText(R.string.livestream_status_finished)
            }
            PlayerState.ShowNotAllowed -> {
                goLiveOverlay.visibility = View.VISIBLE
                // The premium label shows here even for a premium user, next to the go-live
                // overlay.
                mPremiumLabel.visibility = View.VISIBLE
            }
            is PlayerState.ShowError -> {
                mMediaPlayerInfoOverlay.visibility = View.VISIBLE
                // StreamError and UserConnectivity each get their own text. Any other kind shows
                // the generic player-failure message.
                mMediaPlayerInfo.setText(when (state.playerError) {
                    StreamErrorKind.StreamError -> R.string.livestream_status_server_or_artist_issue_retrying
                    StreamErrorKind.UserConnectivity -> R.string.error_message_network_desc
                    else -> R.string.error_video_player_failed
                })
                // Only a connectivity error is also reported to the parent listener.
                if (state.playerError == StreamErrorKind.UserConnectivity) {
                    viewModel.mListener?.onShittyNetworkDetected()
                }
            }
        }
    }

    override fun setAspectRatio(ratio: Float) {
        mSurface.setAspectRatio(ratio)
        // Before layout the frame's width is 0 and its height is left alone. Example: width 1080
        // at ratio 1.5 sets the height to 720; the division is truncated to Int.
        val width = mVideoFrame.width
        if (width > 0 && ratio > 0f) {
            mVideoFrame.layoutParams = mVideoFrame.layoutParams.apply { height = (width / ratio).toInt() }
        }
    }

    override fun addDebugMessage(string: String, level: LogLevel) {
        // Example with the minimum at DEBUG: VERBOSE (ordinal 0) is dropped, while INFO (ordinal
        // 2) is appended as "INFO: text" on its own line.
        if (level.ordinal < minimumLogLevel.ordinal) return
        mPlayerDebugText.append("${level.name}: $string\n")
    }

    /**
     * Plays the stream at the URL in a new player; the view model hears the player's states and
     * errors.
     */
    override fun loadStream(url: String) {
        // Releasing first keeps at most one player alive.
        releasePlayer()
        viewModel.mUrl = url
        val newPlayer = DemoPlayer(HlsMediaSource(context ?: requireContext(), userAgent, url, HlsListener()), false)
        newPlayer.addListener(viewModel.mPlayerListener)
        newPlayer.setInternalErrorListener(viewModel.internalErrorListener)
        // Without a ready surface, the player starts without one and surfaceCreated attaches it
        // later.
        if (surfaceReady) {
            newPlayer.setSurface(mSurface.holder.surface)
        }
        newPlayer.prepare()
        // Playback begins on its own once the prepared player is ready.
        newPlayer.setPlayWhenReady(true)
        // The player is assigned last, so isPlaying and hasStreamStarted only see it once it is
        // fully set up.
        player = newPlayer
    }

    private fun releasePlayer() {
        player?.release()
        // Clearing the reference makes later surface callbacks and state checks treat the player
        // as gone.
        player = null
    }

    /**
     * The stream's events, as the live stream view model passes them on (a listener object, since
     * a fragment's own onStart and onStop are its lifecycle).
     */
    val streamEventListener: StreamEventListener = object : StreamEventListener {
        /** The stream is ready at this HLS URL. */
        override fun onMessage(title: String, message: String) {
            // The title carries the stream URL. The state moves to buffering before the new player
            // exists, and loadStream then replaces any player already running.
            addDebugMessage("Stream ready: $title ($message)", LogLevel.INFO)
            viewModel.requestStateChange(PlayerState.ShowBuffering)
            loadStream(title)
        }

        /** Nothing plays any more: the player stops. */
        override fun onStart() {
            releasePlayer()
            viewModel.requestStateChange(PlayerState.ShowNoStream)
        }

        /** The artist stopped the stream. */
        override fun onStop() {
            viewModel.requestStateChange(PlayerState.ShowStreamFinish)
        }

        /** The user may not watch: the player stops and offers going premium. */
        override fun onReset() {
            releasePlayer()
            viewModel.requestStateChange(PlayerState.ShowNotAllowed)
        }

        /** The artist started a stream: it starts soon unless it already plays. */
        override fun onRetry() {
            // A player in STATE_READY that is set to play keeps its current state instead of
            // switching to starting soon.
            if (!isPlaying) {
                viewModel.requestStateChange(PlayerState.ShowStreamSoon)
            }
        }
    }

    /**
     * This is true only when the player exists, is in STATE_READY and is set to play. A paused or
     * buffering player reads false.
     */
    override val isPlaying: Boolean
        get() = player?.let { it.getPlaybackState() == DemoPlayer.STATE_READY && it.getPlayWhenReady() } ?: false

    /**
     * A null player gives a null state, which matches neither constant, so the result is false.
     * Buffering already counts as started.
     */
    override fun hasStreamStarted(): Boolean =
        player?.getPlaybackState().let { it == DemoPlayer.STATE_BUFFERING || it == DemoPlayer.STATE_READY }
}
