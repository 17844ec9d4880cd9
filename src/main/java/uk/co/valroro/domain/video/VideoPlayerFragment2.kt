/*
 * Hosts a full-screen video player: arguments become playback metadata, and a child
 * ExoPlayerVODFragment2 is attached to play it. A view model is loaded with that metadata and
 * attached to this fragment, whose VideoPlayerView methods hand buffering and start requests to
 * the player. Lifecycle callbacks attach, resume and pause the view model, and switch between
 * free-rotating immersive playback and a normal portrait UI. Player analytics go to PostTracker,
 * and a back press saves and broadcasts the player's post.
 */
package uk.co.valroro.domain.video

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import javax.inject.Inject
import uk.co.valroro.api.service.PostDatabase
import uk.co.valroro.application.DiscipleApplication
import app.trackers.PostTracker
import video.repository.VideoRepository
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain
import app.events2.EventBus
import app.events2.PostUpdatedEvent
import uk.co.valroro.domain.kernel.player.ChatListenerType
import uk.co.valroro.domain.kernel.player.ExoPlayerMovieMeta
import uk.co.valroro.domain.kernel.player.ExoPlayerVODFragment2
import app.injection.video.PlayerMode
import uk.co.valroro.domain.kernel.player.PlayerUi as Tracker
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import uk.co.valroro.domain.music.player.service.MediaPlayerService3
import app.comment.ui.BaseFragment2
import app.log2.DebugLog
import uk.co.valroro.model.Post
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode

class VideoPlayerFragment2 : BaseFragment2(), VideoPlayerView {

    /**
     * Built on first access with the injected videoRepository, so it relies on the injection done
     * in init.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            VideoPlayerActivity2VM(videoRepository)
        }).get(VideoPlayerActivity2VM::class.java)
    }

    @Inject lateinit var videoRepository: VideoRepository
    @Inject lateinit var postDatabase: PostDatabase
    @Inject lateinit var postTracker: PostTracker
    private var callToActionEnabled: Boolean? = null
    var player: ExoPlayerVODFragment2? = null
    private lateinit var meta: ExoPlayerMovieMeta
    private var liked: Boolean? = true

    /**
     * Injection runs in the constructor, so the injected fields exist before any lifecycle
     * callback or the lazy view model reads them.
     */
    init {
        DiscipleApplication.inject(this)
    }

    /**
     * Returns true when the back press is handled here; when the player holds no post, the base
     * class decides. Throws if called before attachFragment has set player.
     */
    override fun onBackPressed(): Boolean {
        if (player!!.viewModel.post == null) {
            return super.onBackPressed()
        } else {
            val resultIntent = Intent()
            val b = Bundle()

            // The post is put in the post cache and the database, then announced on the event bus,
            // before leaving the screen.
            val cachePost = getPostCache()
            cachePost.addPost(player!!.viewModel.post)
            postDatabase.put(Post.fromCore(player!!.viewModel.post!!))

            b.putLong(RequestCode.POST_UPDATED.name, player!!.viewModel.post!!.id.toLong())
            resultIntent.putExtras(b)

            EventBus.post(PostUpdatedEvent(player!!.viewModel.post!!))

            NavHostFragment.findNavController(this).navigateUp()

            return true
        }
    }

    /**
     * For each event, the reported video id is the ad's id when isInMainChain is true (0 if meta
     * has no ad), and the main video's id otherwise; isAd mirrors isInMainChain.
     */
    private val analyticsListener = object : ExoPlayerVODFragment2.AnalyticsListener {
        override fun onVideoEnded(isInMainChain: Boolean) {
            postTracker.videoEnded(post = meta.videoId,
                    videoId = if (isInMainChain) meta.includeAd?.id ?: 0 else meta.main.id,
                    videoMainId = meta.main.id, isAd = isInMainChain)
        }

        // Milliseconds become whole seconds by integer division, so 12500 ms is reported as 12.
        override fun onVideoStopped(isInMainChain: Boolean, msWatched: Long) {
            postTracker.videoClosed(post = meta.videoId,
                    videoId = if (isInMainChain) meta.includeAd?.id ?: 0 else meta.main.id,
                    videoMainId = meta.main.id, isAd = isInMainChain,
                    secondsWatched = msWatched / 1000)
        }

        override fun onVideoStarted(isInMainChain: Boolean) {
            postTracker.videoStarted(post = meta.videoId,
                    videoId = if (isInMainChain) meta.includeAd?.id ?: 0 else meta.main.id,
                    videoMainId = meta.main.id, isAd = isInMainChain)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR

        return inflater.inflate(R.layout.activity_videoplayer, container, false)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroyView() {
        super.onDestroyView()

        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onPause() {
        super.onPause()

        viewModel.pause()

        // Assigning this value replaces the immersive flags set by hideSystemUI, so the system
        // bars come back while paused.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    override fun onResume() {
        super.onResume()

        activity?.window?.let {
            it.statusBarColor = ContextCompat.getColor(activity!!, R.color.fixed_color_black)
        }

        // Attach comes before resume, so this fragment is already registered as the view model's
        // VideoPlayerView when resume runs.
        viewModel.attach(this)

        // The music service is sent its pause action before playback resumes.
        stopMediaPlayerService()
        viewModel.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, meta stays uninitialised and the lateinit read in attachFragment
        // throws. Missing keys fall back to -1 for ids and false for flags. createArguments writes
        // no videoUrl, so it is null unless a caller adds it.
        arguments?.let {
            val videoUrl = it.getString("videoUrl")
            DebugLog.log(videoUrl)
            meta = ExoPlayerMovieMeta(
                    videoId = it.getLong("postId", -1),
                    haveAd = it.getBoolean("hasAd", false),
                    main = ChatListenerType(it.getLong("id", -1), videoUrl))
            callToActionEnabled = it.getBoolean("call_to_action_enabled", false)
            liked = it.getBoolean("liked", false)
        }

        // meta, callToActionEnabled and liked must be set before attachFragment and load read
        // them.
        attachFragment()

        hideSystemUI()

        viewModel.load(meta)
    }

    /**
     * Creates the child player, registers the analytics listener and places the player in the
     * container, tagged with its class name. player is assigned at once, although commit applies
     * the transaction later.
     */
    private fun attachFragment() {
        childFragmentManager.beginTransaction().apply {

            // player control flags; 0x20 adds the call to action button
            val flags = (if (callToActionEnabled == true) 0x20 else 0) or 0xa

            player = ExoPlayerVODFragment2.newInstance(flags, PlayerMode.Fit,
                    null, -1L, meta.videoId, liked!!, false)
            player!!.setAnalyticsListener(analyticsListener)
            replace(R.id.container, player!!, player!!::class.java.name)
            commit()
        }
    }

    /**
     * Re-applies the same immersive flags as hideSystemUI each time the window regains focus;
     * losing focus changes nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {

        if (hasFocus) {
            activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    override fun getActionBarSettings(): ActionBarSettings? = null

    private fun hideSystemUI() {
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Both view callbacks delegate to the child player and throw if it has not been attached.
     */
    override fun showBuffering() {
        player!!.updateUi(Tracker.Buffering)
    }

    override fun start(videos: VideoChain) {
        player!!.start(videos)
    }

    /**
     * Sends ACTION_PAUSE through the application context; nothing is sent when the fragment has no
     * activity.
     */
    private fun stopMediaPlayerService() {
        val intent = Intent(activity, MediaPlayerService3::class.java)
        intent.action = MediaPlayerService3.ACTION_PAUSE
        activity?.application?.startService(intent)
    }

    companion object {

        /**
         * These keys must match those read in onViewCreated.
         */
        fun createArguments(id: Long, hasAd: Boolean, postId: Long, liked: Boolean, callToActionEnabled: Boolean): Bundle {
            val b = Bundle()
            b.putLong("id", id)
            b.putBoolean("hasAd", hasAd)
            b.putLong("postId", postId)
            b.putBoolean("call_to_action_enabled", callToActionEnabled)
            b.putBoolean("liked", liked)
            return b
        }
    }
}
