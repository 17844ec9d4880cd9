/*
 * Holds the state of a single-video player screen. init stores the ids, the player mode and the
 * flag bits; attach then binds the view, and resume loads the post once. The loaded post drives
 * the like toggle, the share link and the deep link, and each of these does nothing without it.
 * Network calls run on the io scheduler, answer on the main thread and are kept in one bag, so
 * detach cancels them and onCleared ends them for good.
 */
package uk.co.valroro.domain.kernel.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.injection.video.PlayerMode
import app.log2.DebugLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkPath
import uk.co.valroro.disciple.core.repository.posts.PostsRepository
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.view.VODPlayerView
import video.repository.VideoRepository

/**
 * The state of the video-on-demand player screen: the post the video belongs to (its like and its
 * share link), the player mode and control flags, and the mute switch.
 *
 * Flags: 0x1 loop the video, 0x2 show the controls, 0x4 show fast forward and rewind, 0x8 show
 * the post's options when the video ends, 0x10 likes off, 0x20 the call to action (share) on.
 */
class ExoPlayerVODViewModel2(
    private val localDataStorage: LocalDataStorage,
    private val videoRepository: VideoRepository,
    private val postRepository: PostsRepository,
    private val hashtagColor: Int
) : ViewModel() {

    companion object {
        const val FLAG_LOOP = 0x1
        const val FLAG_SHOW_CONTROLS = 0x2
        const val FLAG_FAST_FORWARD = 0x4
        const val FLAG_POST_ON_END = 0x8
        const val FLAG_LIKES_DISABLED = 0x10
        const val FLAG_CALL_TO_ACTION = 0x20
    }

    /**
     * What a prepared player is given back: whether it plays muted.
     */
    data class State(val muted: Boolean)

    private var view: VODPlayerView? = null
    private val bag = CompositeDisposable()
    /**
     * A bit set of the FLAG_ constants; for example, 0x22 turns on the controls and sharing and
     * leaves looping off.
     */
    private var flags: Int = 0
    private var playerMode: PlayerMode = PlayerMode.Fit
    /**
     * Stays -1 until init; resume treats any value of 0 or less as no post.
     */
    private var postId: Long = -1
    private var videoId: Long = -1
    private var muted: Boolean = false
    /**
     * Keeps resume from starting a second load while one is in flight.
     */
    private var loadingPost = false

    private val muteState = MutableLiveData<Boolean>()
    private val muteFeatureEnabled = MutableLiveData<Boolean>()

    private var currentPost: Post? = null

    /** The post that the video belongs to, once loaded. */
    val post: Post?
        @JvmName("post") get() = currentPost

    /**
     * The post property's getter is given the JVM name post, which leaves the name getPost free
     * for this method.
     */
    fun getPost(): Post? = currentPost

    fun init(postId: Long, id: Long, mode: PlayerMode, flags: Int) {
        this.postId = postId
        this.videoId = id
        this.playerMode = mode
        this.flags = flags
        // The mute switch follows the stored autoplay setting, which is read once on each init.
        muteFeatureEnabled.value = localDataStorage.isAutoplayEnabled()
    }

    fun attach(view: VODPlayerView) {
        this.view = view
        // init must come first, because flags are read here; without bit 0x20 the share control is
        // hidden.
        if (flags and FLAG_CALL_TO_ACTION == 0) {
            view.hideShare()
        }
    }

    fun detach() {
        view = null
        // Uses clear, not dispose, so the bag accepts new work after the next attach. Because
        // clearing cancels a post load that is in flight, loadingPost is reset so the next resume
        // can start the load again.
        bag.clear()
        loadingPost = false
    }

    /**
     * Loads the post of the video when there is one and it is not loaded yet.
     */
    fun resume() {
        if (postId <= 0 || currentPost != null || loadingPost) {
            return
        }
        loadingPost = true
        bag.add(postRepository.loadPost(postId.toString(), hashtagColor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadingPost = false
                // fold passes an error to the first lambda and the loaded post to the second; on
                // error currentPost stays null, so a later resume tries again.
                it.fold({ error -> DebugLog.e("Loading post $postId failed: ${error.errorMessage}") }, { loaded ->
                    currentPost = loaded
                    view?.setLikedStateForCurrentPost()
                })
            }, {
                loadingPost = false
                DebugLog.e("Loading post $postId failed: ${it.message}")
            }))
    }

    fun getPlayerMode(): PlayerMode = playerMode

    fun getInitialState(): State = State(muted)

    fun restoreState(state: State) {
        muted = state.muted
    }

    /**
     * A prepared player takes the mute state when the mute switch is on.
     */
    fun onPlayerPrepared() {
        // With the switch off, the prepared player is not told the mute state, although muted is
        // still kept for getInitialState.
        if (muteFeatureEnabled.value == true) {
            muteState.value = muted
        }
    }

    /**
     * Each flag test masks one bit; for example, flags 0x6 make both this and showControls true.
     */
    fun showFastForward(): Boolean = flags and FLAG_FAST_FORWARD != 0

    fun showControls(): Boolean = flags and FLAG_SHOW_CONTROLS != 0

    fun isLooping(): Boolean = flags and FLAG_LOOP != 0

    fun showPostOnEnd(): Boolean = flags and FLAG_POST_ON_END != 0

    fun likesDisabled(): Boolean = flags and FLAG_LIKES_DISABLED != 0

    fun muteState(): LiveData<Boolean> = muteState

    fun muteFeatureEnabled(): LiveData<Boolean> = muteFeatureEnabled

    fun mute() {
        muted = true
        muteState.value = true
    }

    fun unmute() {
        muted = false
        muteState.value = false
    }

    /**
     * Likes the post when it is not liked, else takes the like back; the view is told the new
     * state, or that it may take a tap again when that fails.
     */
    fun toggleLike() {
        val current = currentPost ?: return
        // The post's liked field picks the call: a liked post is unliked and an unliked post is
        // liked.
        val request = if (current.liked) postRepository.unlikePost(current.id, hashtagColor)
        else postRepository.likePost(current.id, hashtagColor)
        bag.add(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A refused request leaves the post as it was and only frees the view for another
                // tap.
                it.fold({ view?.notBusy() }, { updated ->
                    currentPost = updated
                    view?.setLikedStateForCurrentPost()
                })
            }, {
                DebugLog.e("Like failed: ${it.message}")
                view?.notBusy()
            }))
    }

    /**
     * Creates the post's share link and hands it on for the chosen way of sharing.
     */
    fun share(shareType: ShareType, onSuccess: (String, ShareType, ShareLink) -> Unit) {
        val current = currentPost ?: return
        // A new link is requested on every call; onSuccess receives the post id with it, and
        // failures are only logged.
        bag.add(postRepository.createShareLink(current.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.fold({ error -> DebugLog.e("Share link failed: ${error.errorMessage}") }, { link ->
                    onSuccess(current.id, shareType, link)
                })
            }, { DebugLog.e("Share link failed: ${it.message}") }))
    }

    /**
     * The link that opens the post (and its comments) in the main screen.
     */
    fun getDeepLink(): DeepLinkArguments? {
        val current = currentPost ?: return null
        // For example, a post with id 42 gives the path /posts/42, and the remaining arguments are
        // left empty or off.
        return DeepLinkArguments(DeepLinkPath.parse("/posts/${current.id}"), null, 0, null, false, com.google.gson.JsonObject())
    }

    override fun onCleared() {
        // Unlike the clear in detach, dispose makes the bag dispose anything added later, which
        // fits once the view model is gone.
        bag.dispose()
        super.onCleared()
    }
}
