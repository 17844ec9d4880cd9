/*
 * Plays a chain of videos (ads and regular videos) in a DemoPlayer and overlays like, comment,
 * share, mute and close controls for the video's post. newInstance packs the arguments.
 * onCreateView turns the initial URL into a VideoChain, takes its first video, initialises the
 * view model and binds the views. onResume or a visibility change calls subscribe, and
 * preparePlayer builds the player once the TextureView's surface exists. The player listener
 * drives the overlay through updateUi, moves to the next video when one ends, and schedules
 * delayed reloads on errors. onPause saves the position and releases the player. The shared flags
 * needsPrepare and lastPosition coordinate these steps.
 */
package uk.co.valroro.domain.kernel.player

import android.app.Activity
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView as Bind
import butterknife.ButterKnife
import com.facebook.share.model.ShareLinkContent
import com.google.android.exoplayer.AspectRatioFrameLayout
import com.google.android.exoplayer.audio.AudioCapabilities
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver
import com.facebook.share.widget.ShareDialog
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import javax.inject.Inject
import uk.co.valroro.api.service.PostDatabase
import uk.co.valroro.application.DiscipleApplication
import app.trackers.TaplyticsTracker
import app.log2.DebugLog
import app.dialogs.EmailConfirmationFragment
import w.a.b.l.d.b.logging.PaperTrailLogger
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import video.repository.VideoRepository
import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.Video
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import app.injection.video.PlayerMode
import uk.co.valroro.exoplayer.DemoPlayer
import uk.co.valroro.exoplayer.HlsListener
import uk.co.valroro.exoplayer.HlsMediaSource
import uk.co.valroro.exoplayer.Mp4MediaSource
import uk.co.valroro.exoplayer.PlayerException
import app.comment.ui.BaseFragment2
import uk.co.valroro.fragment.runIfOnline
import uk.co.valroro.model.Post
import uk.co.valroro.omd.R
import app.ui.tint.style.currentTheme
import app.mediaplayer.tabs.ActionBarSettings
import app.helpers.AppNavigator
import app.helpers.ShareHelper
import uk.co.valroro.view.ExoTextureView
import uk.co.valroro.view.VODPlayerView

class ExoPlayerVODFragment2 : BaseFragment2(), VODPlayerView {

    companion object {
        private val TAG: String = ExoPlayerVODFragment2::class.java.simpleName
        /**
         * Builds the fragment with the Bundle that onCreateView reads. id and postId are unwrapped
         * with !!, so a null either one throws here. initialUrl is stored only when non-null,
         * which makes the containsKey check in onCreateView yield null. The mode is stored by name
         * and read back with PlayerMode.valueOf.
         */
        fun newInstance(flags: Int, mode: PlayerMode, initialUrl: String?, id: Long?, postId: Long?, liked: Boolean, isInViewPager: Boolean): ExoPlayerVODFragment2 {
            val args = Bundle()
            args.putLong("id", id!!)
            args.putInt("flags", flags)
            args.putLong("post_id", postId!!)
            args.putBoolean("IS_IN_VIEW_PAGER", isInViewPager)
            args.putBoolean("liked", liked)
            if (initialUrl != null) {
                args.putString("initialUrl", initialUrl)
            }
            args.putString("playerMode", mode.name)
            val ef = ExoPlayerVODFragment2()
            ef.arguments = args
            return ef
        }
    }

    /**
     * Passed as the user agent argument to both the MP4 and the HLS media source.
     */
    private val userAgent = "User-Agent"

    private var audioCapabilitiesReceiver: AudioCapabilitiesReceiver? = null

    @Inject lateinit var videoRepository: VideoRepository
    @Inject lateinit var taplyticsTracker: TaplyticsTracker
    @Inject lateinit var postRepository: PostsRepository
    @Inject lateinit var postDatabase: PostDatabase
    @Inject lateinit var logger: PaperTrailLogger
    @Inject lateinit var localDataStorage: LocalDataStorage
    private var audioCapabilities: AudioCapabilities? = null
    /**
     * The chain, its iterator and the video now playing work together: STATE_ENDED advances
     * videoIter into currentVideo, and preparePlayer builds its source from currentVideo.
     */
    private var videoChain: VideoChain? = null
    private var videoIter: Iterator<Video>? = null
    private var currentVideo: Video? = null
    private var audioCapabilitiesRegistered: Boolean = false
    private var mediaController: MediaController? = null
    private var player: DemoPlayer? = null
    /**
     * Starts idle, so onDestroy reports a stop even when the player never reported a state.
     */
    private var lastPlaybackState: Int = DemoPlayer.STATE_IDLE
    /**
     * Gates preparePlayer and the surface listener. It is set on create, on release, before a
     * reload and in start, and cleared only once the texture path hands the player a surface and
     * starts playback.
     */
    private var needsPrepare: Boolean = false
    /**
     * Set by onError and read by isBuffering; no shown code sets it back to false.
     */
    private var playerError: Boolean = false
    /**
     * Position in milliseconds to seek to on the next prepare. Seeking happens only when it is
     * above 0, so both the initial -1 and 0 mean play from the start.
     */
    private var lastPosition: Long = -1
    private var type: VideoFormat? = null
    /**
     * Kept from onAttach and used to build media sources, to check isFinishing and to finish or go
     * back.
     */
    private var activity: Activity? = null
    private var analyticsListener: AnalyticsListener? = null

    @Bind(R.id.video_frame)
    lateinit var videoFrame: AspectRatioFrameLayout
    @Bind(R.id.root_view)
    lateinit var rootView: ViewGroup
    @Bind(R.id.surface_view)
    @JvmField var surfaceView: SurfaceView? = null
    @Bind(R.id.texture_view)
    @JvmField var textureView: ExoTextureView? = null
    @Bind(R.id.info_overlay)
    lateinit var infoOverlay: View
    @Bind(R.id.mediaplayer_info)
    lateinit var mediaPlayerInfo: TextView
    @Bind(R.id.buffering_progress)
    lateinit var bufferingProgress: ProgressBar
    @Bind(R.id.video_like)
    lateinit var videoLikeButton: LinearLayout
    @Bind(R.id.video_corner_like)
    lateinit var videoCornerLikeButton: TextView
    @Bind(R.id.like_btn_img)
    lateinit var likeButtonImg: ImageView
    @Bind(R.id.video_comment)
    lateinit var videoCommentButton: LinearLayout
    @Bind(R.id.post_video_options_layout)
    lateinit var postVideoOptionsLayout: View
    @Bind(R.id.like_progress)
    lateinit var likeProgress: ProgressBar
    @Bind(R.id.post_video_options_bottom)
    lateinit var postVideoOptionsBottom: View
    @Bind(R.id.mute)
    lateinit var muteView: AppCompatImageView
    @Bind(R.id.controllerIdentifier)
    lateinit var videoControlsOverlay: View
    @Bind(R.id.post_video_divider_top)
    lateinit var postVideoDivider: View
    @Bind(R.id.btn_all)
    lateinit var shareAllButton: ImageView
    @Bind(R.id.btn_facebook)
    lateinit var shareFbButton: ImageView
    @Bind(R.id.btn_twitter)
    lateinit var tweetButton: ImageView
    @Bind(R.id.share_label)
    lateinit var shareLabel: TextView
    @Bind(R.id.close_btn)
    lateinit var closeButton: View
    private var isInViewPager: Boolean = false
    /**
     * Debounces the like button. It is set on click and cleared only through notBusy.
     */
    private var busy: Boolean = false
    private var hideCloseButton: Boolean = false
    /**
     * Counts scheduled reloads. Nothing here resets it, so at most five reloads happen over the
     * fragment's life.
     */
    private var reloadVideoCount = 0
    /**
     * A Handler built without a looper is tied to the thread that creates the fragment. It carries
     * the delayed reloads and the updateUi posts.
     */
    private val handler = Handler()
    /**
     * Created on first access. Its factory needs the injected repositories and hashtagColor, so
     * the first access must follow DiscipleApplication.inject in onCreate; the first access in the
     * code is in onCreateView.
     */
    val viewModel: ExoPlayerVODViewModel2 by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            ExoPlayerVODViewModel2(localDataStorage, videoRepository, postRepository, hashtagColor)
        }).get(ExoPlayerVODViewModel2::class.java)
    }
    /**
     * Uses the theme's post_text colour when there is a context and the theme supplies one;
     * otherwise it falls back to the R.color.post_text resource.
     */
    private val hashtagColor: Int by lazy {
        context?.let { it.currentTheme()?.color("post_text") }
                ?: resources.getColor(R.color.post_text)
    }

    /**
     * Hides the controller and the close button together, and does nothing when the controller is
     * not showing.
     */
    private fun hideMediaController() {
        mediaController?.let { c ->
            if (c.isShowing) {
                c.hide()
                closeButton.visibility = View.GONE
            }
        }
    }

    /**
     * Creates and prepares the player only when there is a current video, needsPrepare is set, the
     * activity is alive and no player exists yet. Only the TextureView branch gives the player a
     * surface and starts playback. If that texture is not ready, needsPrepare stays true and
     * onSurfaceTextureAvailable calls this again. The controller set-up after the nested checks
     * runs on every call.
     */
    private fun preparePlayer() {
        if (currentVideo != null) {
            if (needsPrepare) {
                if (activity != null && !activity!!.isFinishing) {
                    if (player == null) {
                        // Crop mode maps to content type 2 and any other mode maps to 1; the value
                        // goes only to Mp4MediaSource.
                        val contentType: Int = if (viewModel.getPlayerMode() == PlayerMode.Crop) 2 else 1
                        type = currentVideo!!.videoFormat

                        val format = type
                        // A missing format shows the error overlay and returns before the
                        // controller is set up.
                        if (format == null) {
                            updateUi(PlayerUi.Error)
                            return
                        }
                        val source: DemoPlayer.MediaSource = when (format) {
                            VideoFormat.LocalMp4, VideoFormat.RemoteMp4 -> Mp4MediaSource(activity, userAgent, currentVideo!!.uri, contentType)
                            VideoFormat.RemoteHls -> HlsMediaSource(activity, userAgent, currentVideo!!.uri.toString(), HlsListener())
                            VideoFormat.Unknown -> {
                                updateUi(PlayerUi.Error)
                                return
                            }
                            else -> {
                                updateUi(PlayerUi.Error)
                                return
                            }
                        }

                        // The second argument tells the player whether the current video is an ad.
                        player = DemoPlayer(source, currentVideo is AdVideo)
                        player?.let {
                            it.addListener(mPlayerListener)
                            it.setInfoListener(mInfoListener)
                        }

                    }

                    // Runs whenever the outer checks pass, both for a newly built player and for
                    // one that already existed.
                    player?.prepare()

                    if (surfaceView != null) {
                        surfaceView?.holder?.let { h ->
                            h.surface
                        }
                    } else {
                        // Playback starts only when the TextureView already has its
                        // SurfaceTexture, wrapped here in a new Surface.
                        textureView?.let { t ->
                            t.surfaceTexture?.let {
                                val surface = Surface(it)
                                player?.run {
                                    setSurface(surface)
                                    setPlayWhenReady(true)
                                    // For example, lastPosition 42000 after a capability change
                                    // seeks to 42 s. It then becomes 0, so a later restart plays
                                    // from the start unless a position is saved again.
                                    if (lastPosition > 0) {
                                        seekTo(lastPosition)
                                        lastPosition = 0
                                    }
                                    // Cleared here so that a later surface-available callback does
                                    // not prepare the same video again.
                                    needsPrepare = false
                                    analyticsListener?.onVideoStarted(currentVideo is AdVideo)
                                }
                            }
                        }
                    }


                }
            }
        }


        // Runs even when nothing was prepared above, for example when currentVideo is null.
        viewModel.restoreState(viewModel.getInitialState())
        viewModel.onPlayerPrepared()
        // The controller is created once and anchored to the root view. viewModel.showFastForward
        // decides whether it shows seek buttons.
        if (mediaController == null) {
            mediaController = MediaController(activity, viewModel.showFastForward()) // true = show ffw/rewind controls
            mediaController?.run {
                setAnchorView(this@ExoPlayerVODFragment2.rootView)
            }
        }
        mediaController?.run {
            visibility = View.INVISIBLE

            // Only the play/pause media key goes to the controller. Other keys return false so
            // normal key handling continues.
            this@ExoPlayerVODFragment2.rootView.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    mediaController!!.dispatchKeyEvent(event)
                } else false
            })

            // Touch-down toggles the controls and touch-up performs a click. Returning true
            // consumes every touch on the root view.
            this@ExoPlayerVODFragment2.rootView.setOnTouchListener { view, event ->
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility()
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick()
                }
                true
            }

            // The controller is set INVISIBLE above and made visible only when the view model
            // allows controls.
            if (viewModel.showControls())
                visibility = View.VISIBLE

        }

        // Binds the controller to the current player's control interface. Without a player this
        // step is skipped.
        player?.let {
            mediaController?.run {
                setMediaPlayer(it.getPlayerControl())
                setEnabled(true)
            }
        }


    }

    /**
     * The flag stops repeated subscribe calls from registering twice. The receiver is created in
     * onCreate, so this must run after it.
     */
    private fun registerAudioCapabilities() {
        if (!audioCapabilitiesRegistered) {
            audioCapabilitiesReceiver!!.register()
            audioCapabilitiesRegistered = true
        }
    }

    private val tweetClickListener = View.OnClickListener {
        viewModel.share(ShareType.TWITTER, ::onShareSuccess)
    }

    private val shareFbClickListener = View.OnClickListener {
        viewModel.share(ShareType.FACEBOOK, ::onShareSuccess)
    }

    /**
     * Sharing runs only when online, but the tracker records a share tap either way.
     */
    private val shareAllButtonButtonClickAction = View.OnClickListener {
        runIfOnline {
            viewModel.share(ShareType.ALL, ::onShareSuccess)
        }
        taplyticsTracker.sharePost()
    }

    /**
     * Needs a post and no like in progress. It swaps the heart for a spinner and asks the view
     * model to toggle. busy stays true until notBusy, and setLikedState later brings the heart
     * back.
     */
    private val likeButtonClickAction: View.OnClickListener = View.OnClickListener {
        if (!busy && viewModel.getPost() != null) {
            busy = true
            likeProgress.visibility = View.VISIBLE
            likeButtonImg.visibility = View.GONE
            viewModel.toggleLike()
        } else {
            DebugLog.d("debounced")
        }
    }

    /**
     * Does nothing without a post. When the cached account's email is confirmed, it stores the
     * post in both postCache and postDatabase and then opens the deep link. With no account it
     * counts as unconfirmed and shows the email confirmation dialog.
     */
    private val commentButtonClickAction = View.OnClickListener {
        if (viewModel.getPost() == null) {
            return@OnClickListener
        }
        val currentAccount = accountRepository.getCachedAccount()
        val isEmailConfirmed = currentAccount?.isEmailConfirmed(configurationService.latestConfiguration.isEmailConfirmationEnabled) ?: false
        if (isEmailConfirmed) {
            postCache.addPost(viewModel.getPost())
            postDatabase.put(Post.fromCore(viewModel.getPost()))
            AppNavigator(getActivity()!!).navigateToMainWithDeepLink(viewModel.getDeepLink(), false)
        } else {
            EmailConfirmationFragment.newInstance(currentAccount?.email, getActivity()!!.supportFragmentManager)
        }
    }

    val mPlayerListener: DemoPlayer.Listener = object : DemoPlayer.Listener {
        override fun onError(e: Exception) {
            DebugLog.e(TAG + " onError " + e.message)
            logger.logLiveStream("", "onError " + e.message)

            // Recorded before the error type is classified, so isBuffering sees it even for
            // ignored errors.
            playerError = true

            val playerException = PlayerException(e)
            DebugLog.e("onError: " + playerException.type.name)
            // A stream error retries from the start after 5 s. A connectivity error retries from
            // the current position. Generic, unknown and any other types show the error overlay
            // and retry from the start. The ignore type does nothing.
            when (playerException.type) {
                PlayerException.Type.streamError -> {
                    updateUi(PlayerUi.StreamError)
                    reloadStream(5, 0)
                }
                PlayerException.Type.userConnectivity -> {
                    updateUi(PlayerUi.UserConnectivity)
                    // Reads the position from player with !!, which assumes the player still
                    // exists when the error arrives.
                    reloadStream(5, player!!.getCurrentPosition())
                }
                PlayerException.Type.generic, PlayerException.Type.unknown -> {
                    updateUi(PlayerUi.Error)
                    reloadStream(5, 0)
                }
                PlayerException.Type.ignore -> {
                }
                else -> {
                    updateUi(PlayerUi.Error)
                    reloadStream(5, 0)
                }
            }
        }

        // lastPlaybackState keeps the latest playback state for onDestroy and setLikedState.
        override fun onStateChanged(playWhenReady: Boolean, playbackState: Int) {
            lastPlaybackState = playbackState
            when (playbackState) {
                // Once ready, the post options panel is hidden and the dimmed overlay is cleared.
                DemoPlayer.STATE_READY -> {
                    DebugLog.d("STATE_READY")
                    postVideoOptionsLayout.visibility = View.GONE
                    videoControlsOverlay.setBackgroundColor(Color.TRANSPARENT)
                    updateUi(PlayerUi.Ready)
                }
                DemoPlayer.STATE_ENDED -> {
                    analyticsListener?.onVideoEnded(currentVideo is AdVideo)

                    videoCornerLikeButton.visibility = View.GONE

                    updateUi(PlayerUi.Ready)

                    // With a chain such as [ad, video], the ad's end moves to the video and
                    // restarts the player. After the last video, the player loops back to 0,
                    // finishes the activity, or shows the post options (only if a post exists)
                    // over a 60% black overlay, checked in that order.
                    if (videoIter!!.hasNext()) {
                        currentVideo = videoIter!!.next()
                        restart()
                    } else if (viewModel.isLooping()) {
                        player!!.seekTo(0)
                    } else if (!viewModel.showPostOnEnd()) {
                        if (null != activity) {
                            activity!!.finish()
                        }
                    } else {
                        postVideoOptionsLayout.visibility = if (viewModel.getPost() == null) View.GONE else View.VISIBLE
                        videoControlsOverlay.setBackgroundResource(R.color.fixed_color_black_opacity_60)
                    }
                }
                DemoPlayer.STATE_BUFFERING -> {
                    DebugLog.d("STATE_BUFFERING")
                    updateUi(PlayerUi.Buffering)
                    // Each buffering phase refreshes the like button from the post's current liked
                    // flag.
                    setLikedStateForCurrentPost()
                }
                DemoPlayer.STATE_IDLE -> {
                    /* Do Nothing */
                }

                DemoPlayer.STATE_PREPARING -> {
                    DebugLog.d("STATE_PREPARING")
                    updateUi(PlayerUi.Buffering)
                }
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            DebugLog.d(TAG + " onVideoSizeChanged: width:" + width + ", height:" + height + ", ratio:" + pixelWidthHeightRatio)
            // For example, 1920x1080 gives a ratio of 1.778.
            val ratio: Float = width.toFloat() / height.toFloat()

            // Fit mode resizes the frame; otherwise the texture is scaled
            if (viewModel.getPlayerMode() == PlayerMode.Fit) {
                setAspectRatio(ratio)
            } else {
                textureView?.let {
                    // Outside Fit mode the TextureView scales the content itself, using the
                    // START_END alignment.
                    it.setVideoSize(width.toFloat(), height.toFloat(), ExoTextureView.Alignment.START_END)
                }
            }

        }
    }

    private val mInfoListener = object : DemoPlayer.InfoListener {}

    /**
     * Runs on the handler after the reload delay. It marks the player for preparing and restarts
     * it, or does nothing when there is no current video.
     */
    private val mStreamReloader = Runnable {
        if (currentVideo != null) {
            DebugLog.d("Reloading...")
            needsPrepare = true
            restart()
        }
    }

    /**
     * Starts the pending preparation once the TextureView's surface exists, which completes a
     * preparePlayer call that found no surface.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            if (needsPrepare) {
                preparePlayer()
            }
        }

        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return false
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    /**
     * This counts as playing only when the player exists and is in the ready state.
     */
    override val isPlaying: Boolean
        get() {
            if (player != null) {
                return player?.getPlaybackState() == DemoPlayer.STATE_READY
            } else {
                return false
            }
        }

    /**
     * Called back through VODPlayerView to end the like debounce set by the like click.
     */
    override fun notBusy() {
        busy = false
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses activity!!, so onAttach(Activity) must have run. Injection follows, and
        // onCreateView needs the injected fields.
        audioCapabilitiesReceiver = AudioCapabilitiesReceiver(activity!!, mAudioCapabilitiesListener)
        needsPrepare = true

        DiscipleApplication.inject(this)
    }

    /**
     * Reads the arguments, loads the video chain, binds the views and wires the listeners. An
     * empty chain leaves currentVideo null, so preparePlayer builds nothing. Without arguments,
     * likedState stays true and the view model is not initialised.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = arguments
        var likedState = true
        if (arguments != null) {
            val flags = arguments.getInt("flags")
            val initialUrl: String? = if (arguments.containsKey("initialUrl")) arguments.getString("initialUrl") else null
            videoChain = videoRepository.videosFromUrl(initialUrl)
            videoIter = videoChain?.iterator()
            currentVideo = if (videoIter?.hasNext() == true) videoIter?.next() else null
            // playerMode must be present. A missing value throws on !!, and an unknown name throws
            // in valueOf.
            val s: String = arguments.getString("playerMode")!!
            val mode = PlayerMode.valueOf(s)
            val postId = arguments.getLong("post_id")
            val id = arguments.getLong("id")
            hideCloseButton = arguments.getBoolean("hideCloseButton")
            isInViewPager = arguments.getBoolean("IS_IN_VIEW_PAGER")
            likedState = arguments.getBoolean("liked", true)
            viewModel.init(postId, id, mode, flags)
        }

        val view: View = inflater.inflate(R.layout.fragment_exoplayer_vod, container, false)
        ButterKnife.bind(this, view)

        // The close button gets a top margin of the status bar height so it sits below the status
        // bar; the height is 0 when the platform dimen is missing.
        var statusBarHeight = statusBarHeight

        val layoutParams = closeButton.layoutParams as FrameLayout.LayoutParams

        layoutParams.setMargins(0, statusBarHeight, 0, 0)

        closeButton.setOnClickListener {
            hideMediaController()
            activity!!.onBackPressed()
        }

        // The TextureView's surface callbacks are what trigger preparePlayer once a surface
        // exists.
        textureView?.run {
            surfaceTextureListener = this@ExoPlayerVODFragment2.surfaceTextureListener
        }

        // 1.778 is roughly 16/9. It applies only in Fit mode, until onVideoSizeChanged supplies
        // the real ratio.
        setAspectRatio(1.778f) // Default 16:9
        videoLikeButton.setOnClickListener(likeButtonClickAction)
        videoCornerLikeButton.setOnClickListener(likeButtonClickAction)
        videoCommentButton.setOnClickListener(commentButtonClickAction)
        shareAllButton.setOnClickListener(shareAllButtonButtonClickAction)
        shareFbButton.setOnClickListener(shareFbClickListener)
        tweetButton.setOnClickListener(tweetClickListener)
        setLikedState(likedState)
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // and skip null values.
        viewModel.muteState().observe(viewLifecycleOwner, Observer {
            it?.let { mute ->
                muteStateChanged(mute)
            }
        })
        viewModel.muteFeatureEnabled().observe(viewLifecycleOwner, Observer {
            it?.let { enable ->
                muteFeatureEnable(enable)

            }

        })
        return view
    }

    /**
     * The mute button's selected state, set by muteStateChanged, picks mute or unmute. The view
     * model then reports the new state back through muteState.
     */
    private fun muteFeatureEnable(enable: Boolean) {
        if (enable) {
            muteView.visibility = View.VISIBLE
            muteView.setOnClickListener {
                if (!muteView.isSelected) {
                    viewModel.mute()
                } else {
                    viewModel.unmute()
                }
            }
        } else {
            muteView.visibility = View.GONE
        }
    }

    private val mAudioCapabilitiesListener = object : AudioCapabilitiesReceiver.Listener {

        // When a player exists and the capabilities changed, it saves the position and rebuilds
        // the player, which resumes there if the position is above 0. When they are unchanged it
        // only un-backgrounds the player. With no player the new capabilities are not stored.
        override fun onAudioCapabilitiesChanged(newAudioCapabilities: AudioCapabilities?) {
            val audioCapabilitiesChanged = newAudioCapabilities != audioCapabilities
            if (player != null && audioCapabilitiesChanged) {
                audioCapabilities = newAudioCapabilities
                lastPosition = player!!.getCurrentPosition()
                releasePlayer()
                preparePlayer()
            } else if (player != null) {
                player?.setBackgrounded(false)
            }
        }
    }

    /**
     * Uses player!!, so it needs a live player. It applies the mute, saves it to local storage and
     * updates the button's selected state.
     */
    private fun muteStateChanged(newState: Boolean) {
        player!!.setMuted(newState)
        localDataStorage.saveMuteState(newState)
        muteView.isSelected = newState
    }

    /**
     * releasePlayer sets needsPrepare, so the preparePlayer that follows builds a new player for
     * currentVideo.
     */
    private fun restart() {
        releasePlayer()
        preparePlayer()
    }

    /**
     * Saves the position before releasePlayer nulls the player. It also cancels any pending reload
     * and hides the controller.
     */
    private fun unsubscribe() {
        player?.let { lastPosition = it.getCurrentPosition() }

        unregisterAudioCapabilities()
        releasePlayer()
        handler.removeCallbacks(mStreamReloader)
        unsubscribeAll()
        hideMediaController()
    }

    /**
     * Reports a stop unless playback reached the end. The duration passed is lastPosition: -1 if
     * no position was ever saved, and 0 after a resume seek.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (lastPlaybackState != DemoPlayer.STATE_ENDED) {
            analyticsListener?.onVideoStopped(currentVideo is AdVideo, lastPosition)
        }
    }

    /**
     * Only inside a view pager does visibility drive subscribe and unsubscribe; outside one this
     * has no effect here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isInViewPager && !isVisibleToUser) {
            unsubscribe()
        }
        if (isInViewPager && isVisibleToUser) {
            subscribe()
        }
    }

    /**
     * Every pause releases the player and detaches the view, even when the fragment is in a pager.
     */
    override fun onPause() {
        super.onPause()
        unsubscribe()
        viewModel.detach()
    }

    /**
     * The view is attached before subscribing. It subscribes unless the fragment is in a pager and
     * not visible.
     */
    override fun onResume() {
        super.onResume()
        viewModel.attach(this)
        if (!isInViewPager) {
            subscribe()
        } else if (isInViewPager && userVisibleHint) {
            subscribe()
        }
    }

    /**
     * Registers the audio receiver, whose callback can rebuild the player, then resumes the view
     * model.
     */
    private fun subscribe() {
        registerAudioCapabilities()
        viewModel.resume()
    }

    private fun unregisterAudioCapabilities() {
        if (audioCapabilitiesRegistered) {
            audioCapabilitiesReceiver!!.unregister()
            audioCapabilitiesRegistered = false
        }
    }

    /**
     * Does nothing without a player. show(0) keeps the controller up until the next toggle, and
     * hideCloseButton keeps the close button hidden.
     */
    private fun toggleControlsVisibility() {
        if (player == null) {
            return
        }
        mediaController?.run {
            if (isShowing) {
                hide()
                closeButton.visibility = View.GONE
            } else {
                show(0)
                if (!hideCloseButton) {
                    closeButton.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * needsPrepare is raised only when a player was actually released.
     */
    private fun releasePlayer() {
        DebugLog.d("Releasing Player")
        if (player != null) {
            player?.release()
            player = null
            needsPrepare = true
        }
    }

    /**
     * Replaces the chain and plays its first element immediately. next() is called whenever the
     * iterator exists, so the chain must not be empty. Playback still waits for the TextureView's
     * surface.
     */
    fun start(videos: VideoChain) {
        videoChain = videos
        videoIter = videoChain?.iterator()
        currentVideo = if (videoIter != null) videoIter!!.next() else null
        needsPrepare = true
        preparePlayer()
    }

    /**
     * Leaves the like button unchanged when the view model has no post.
     */
    override fun setLikedStateForCurrentPost() {
        viewModel.getPost()?.let {
            setLikedState(it.liked)
        }
    }

    override val isBuffering: Boolean
        get() = player != null && (player?.getPlaybackState() == DemoPlayer.STATE_BUFFERING || !playerError)

    /**
     * Hides the share row, its label and the divider above it.
     */
    override fun hideShare() {
        postVideoDivider.visibility = View.GONE
        shareLabel.visibility = View.GONE
        postVideoOptionsBottom.visibility = View.GONE
    }

    /**
     * Does nothing when likes are disabled. Otherwise it ends the spinner started by the like
     * click. The corner like button shows only for an unliked post while the post options panel is
     * hidden.
     */
    private fun setLikedState(liked: Boolean) {
        if (viewModel.likesDisabled()) {
            return
        }
        likeProgress.visibility = View.GONE
        likeButtonImg.visibility = View.VISIBLE
        if (liked) {
            videoCornerLikeButton.visibility = View.GONE
            likeButtonImg.isSelected = true
        } else {
            if (postVideoOptionsLayout.visibility == View.VISIBLE) {
                videoCornerLikeButton.visibility = View.GONE
            } else {
                // not once playback has ended
                if (lastPlaybackState != DemoPlayer.STATE_ENDED)
                    videoCornerLikeButton.visibility = View.VISIBLE
            }
            likeButtonImg.isSelected = false
        }
    }

    /**
     * Only Fit mode resizes the frame; other modes leave it at its current ratio.
     */
    private fun setAspectRatio(ratio: Float) {
        if (viewModel.getPlayerMode() == PlayerMode.Fit) {
            videoFrame.setAspectRatio(ratio)
        }
    }

    /**
     * The delay is in seconds: 5 becomes 5000 ms. removeCallbacks keeps at most one reload
     * pending. The fifth call schedules a reload (count 4 to 5), and the sixth shows the error
     * overlay instead. lastPosition is set even when no reload follows.
     */
    private fun reloadStream(delay: Int, positionToStartFrom: Long) {
        lastPosition = positionToStartFrom
        if (reloadVideoCount < 5) {
            handler.removeCallbacks(mStreamReloader)
            handler.postDelayed(mStreamReloader, (delay * 1000).toLong())
            reloadVideoCount++
        } else {
            updateUi(PlayerUi.Error)
        }
    }

    /**
     * The change is posted to the handler, so the views are touched on its thread whatever thread
     * calls this. All three overlay views are hidden first, then each state shows its own set.
     * Ready shows only the video views.
     */
    fun updateUi(playerUi: PlayerUi) {
        DebugLog.d("PLAYER_STATE: " + playerUi.name)
        handler.post {
            bufferingProgress.visibility = View.GONE
            mediaPlayerInfo.visibility = View.GONE
            infoOverlay.visibility = View.GONE
            when (playerUi) {
                PlayerUi.Buffering -> {
                    infoOverlay.visibility = View.VISIBLE
                    bufferingProgress.visibility = View.VISIBLE
                    mediaPlayerInfo.visibility = View.VISIBLE
                    mediaPlayerInfo.setText(R.string.livestream_status_buffering)
                }
                PlayerUi.Error -> {
                    infoOverlay.visibility = View.VISIBLE
                    mediaPlayerInfo.visibility = View.VISIBLE
                    mediaPlayerInfo.setText(R.string.error_video_player_failed)
                }
                PlayerUi.Ready -> {
                    surfaceView?.let {
                        it.visibility = View.VISIBLE
                    }
                    textureView?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                PlayerUi.StreamError -> {
                    infoOverlay.visibility = View.VISIBLE
                    bufferingProgress.visibility = View.VISIBLE
                    mediaPlayerInfo.visibility = View.VISIBLE
                    mediaPlayerInfo.setText(R.string.livestream_status_server_or_artist_issue_retrying)
                }
                PlayerUi.UserConnectivity -> {
                    infoOverlay.visibility = View.VISIBLE
                    bufferingProgress.visibility = View.VISIBLE
                    mediaPlayerInfo.visibility = View.VISIBLE
                    mediaPlayerInfo.setText(R.string.error_message_network_desc)
                }
            }
        }
    }

    /**
     * Events are sent only to the listener set at that moment, so set it before playback to
     * receive onVideoStarted.
     */
    fun setAnalyticsListener(listener: AnalyticsListener) {
        analyticsListener = listener
    }

    /**
     * This screen hides the action bar and returns no action bar settings; the bottom bar is
     * hidden too.
     */
    override fun getActionBarVisibility(): Int {
        return View.GONE
    }

    override fun getActionBarSettings(): ActionBarSettings? {
        return null
    }

    override fun getBottomNavBarVisibility(): Int {
        return View.GONE
    }

    /**
     * Started fires when the texture path starts playback, ended fires on STATE_ENDED, and stopped
     * fires from onDestroy unless playback ended. isAdVideo comes from whether currentVideo is an
     * AdVideo.
     */
    interface AnalyticsListener {
        fun onVideoStopped(isAdVideo: Boolean, playedDurationMs: Long)

        fun onVideoStarted(isAdVideo: Boolean)

        fun onVideoEnded(isAdVideo: Boolean)
    }

    /**
     * Callback from viewModel.share. Facebook gets a link share dialog and Twitter a tweet
     * composer with the URL as text. ALL hands the post and link to ShareHelper and needs a
     * non-null post.
     */
    fun onShareSuccess(postId: String, shareType: ShareType, shareLink: ShareLink) {
        when (shareType) {
            ShareType.FACEBOOK -> {
                val builder = ShareLinkContent.Builder()
                builder.setContentUrl(Uri.parse(shareLink.url))
                ShareDialog.show(this, builder.build())
            }
            ShareType.TWITTER -> {
                val builder = TweetComposer.Builder(getActivity()!!)
                builder.text(shareLink.url)
                builder.show()
            }
            ShareType.ALL -> {
                ShareHelper().sharePost(viewModel.getPost()!!, getActivity()!!, shareLink)
            }
            else -> {
            }
        }
    }

    /**
     * Looks up the platform's status_bar_height dimen by name and returns 0 when the lookup finds
     * nothing.
     */
    val statusBarHeight: Int
        get() {
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        }
}
