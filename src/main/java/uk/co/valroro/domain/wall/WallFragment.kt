/*
 * Shows one wall through the shared PostService. load picks the one feed, a hashtag's posts or the
 * group's recent text posts. The results come back only through the service's posts and errors
 * streams, which the fragment follows from onPrepareData until onPause. Touches are blocked from
 * each load until a list that is not Loading, or an error, arrives.
 */
package uk.co.valroro.domain.wall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.activity.base.BaseActionBarActivity
import app.comment.ui.StartupListener
import app.di.wall.BasePostWallFragment
import app.groups.GroupsRepository
import app.list.EndlessList
import app.mediaplayer.tabs.ActionBarSettings
import app.mediaplayer.tabs.RequestCode
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.posts.feed.PostFeedAdapter
import app.posts.repository.PostService
import app.ui.common.FollowUnfollowButton
import app.ui.tint.style.currentTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import rx.functions.Action1
import uk.co.valroro.api.request.SortType
import uk.co.valroro.api.response.StartupResponse
import uk.co.valroro.api.service.GetGroupRequestsService
import uk.co.valroro.api.service.GroupService
import uk.co.valroro.api.service.HashtagFollowingService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.model.Group
import uk.co.valroro.model.HashTagFollowingResponse
import uk.co.valroro.model.UserContent
import uk.co.valroro.omd.R
import uk.co.valroro.ui.common.LeftIconMode
import javax.inject.Inject

/**
 * The wall of one group: its recent posts, newest first, with the post actions of
 * BasePostWallFragment. The one-feed group (the user's posts from all groups) has no key and
 * loads the one feed instead, and a hashtag (its text with the '#', which the search screen and a
 * post's tag open it with) the posts that carry it. Pulling down loads the wall again; scrolling to
 * its end loads the next page while there is one. Where the user may post on the wall, its button
 * opens the composer, and a new post loads the wall again; a hashtag's wall has the follow button
 * in its action bar.
 */
class WallFragment : BasePostWallFragment(), StartupListener {

    @Inject
    lateinit var groupService: GroupService
    @Inject
    lateinit var hashtagFollowingService: HashtagFollowingService
    @Inject
    lateinit var getGroupRequestsService: GetGroupRequestsService
    @Inject
    lateinit var postService: PostService
    @Inject
    lateinit var groupsRepository: GroupsRepository
    @Inject
    lateinit var networkChecker: NetworkChecker

    /**
     * Empty when the arguments carry no key, as for the one-feed group. A key starting with '#'
     * makes this a hashtag wall.
     */
    private var groupKey: String = ""
    private var oneFeed = false
    private var followingTag = false
    /**
     * Consumed and reset by onPrepareData, so each new post causes one load.
     */
    private var newPostMade = false
    var leftIconMode: LeftIconMode = LeftIconMode.BACK
        private set

    private val disposables = CompositeDisposable()

    private val hashtagColor: Int by lazy { currentTheme().getColor("post_text") }

    /**
     * Injects at construction, so the injected fields are set before onCreate or any load uses
     * them.
     */
    init {
        DiscipleApplication.getComponent().injectWallFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupKey = it.getString(ARG_GROUP_KEY) ?: ""
            oneFeed = it.getBoolean(ARG_ONE_FEED, false)
            // The mode is stored by enum name in createArguments and turned back with valueOf.
            // Without arguments the fragment keeps an empty key, not one-feed, and BACK.
            leftIconMode = it.getString(ARG_LEFT_ICON_MODE)?.let { name -> LeftIconMode.valueOf(name) } ?: LeftIconMode.BACK
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_wall

    override fun createAdapter(): PostFeedAdapter = PostFeedAdapter(
        ::handlePostAction,
        postClickListener::onMentionClicked,
        postClickListener::onHashtagClicked,
        postClickListener::onVoteClicked
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The one feed has no group of its own, so the composer gets null instead of the empty
        // key. A startup response already at hand then sets the button's visibility at once.
        view.findViewById<View>(R.id.btn_new_post).setOnClickListener {
            (activity as BaseActionBarActivity).navigationHandler.startPostOnWall(if (oneFeed) null else groupKey)
        }
        (activity as BaseActionBarActivity).startupService.getStartupResponse()?.let { onStartupResponse(it) }
        load()
    }

    /** Shows the new post button where the user may post on this wall. */
    override fun onStartupResponse(response: StartupResponse) {
        // Without a user the button keeps whatever visibility it has. The one feed is checked with
        // a Group that only has onefeed set.
        val user = response.user ?: return
        val group = if (oneFeed) Group(onefeed = true) else user.getAccessibleGroup(groupKey)
        view?.findViewById<View>(R.id.btn_new_post)?.visibility = if (user.canPostOnWall(group)) View.VISIBLE else View.GONE
    }

    /** A new post made in the composer: the wall loads again once it follows its posts on resume. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code but RESULT_CANCELED counts as a new post.
        if (requestCode == RequestCode.JUST_CREATED_NEW_POST.ordinal && resultCode != Activity.RESULT_CANCELED) newPostMade = true
    }

    /** A hashtag's wall shows the follow button, as following or not as the user's follows say. */
    override fun getActionBarSettings(): ActionBarSettings? = if (!groupKey.startsWith("#")) super.getActionBarSettings()
        else ActionBarSettings.createFollowButton(groupKey).apply {
            if (followingTag) followUnfollowButton.action = FollowUnfollowButton.FollowAction.unfollow
        }

    /** Called on every resume: follows the repository's posts and errors again. */
    override fun onPrepareData() {
        // Cleared first so repeated resumes never stack a second set of subscriptions.
        disposables.clear()
        disposables.add(postService.postsStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showPosts(it) })
        disposables.add(postService.errorsStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Any stream error unblocks touches and shows the no-connection message, whatever
                // the error is.
                setTouchBlocked(false)
                SnackbarHelper(activity).showErrorSnackbar(getString(R.string.no_internet_connection))
            })
        if (groupKey.startsWith("#")) {
            // Only hashtag walls follow the following service. Each response updates followingTag
            // and the bar, and update asks for a fresh response.
            subscribe(hashtagFollowingService.asObservable(), Action1<HashTagFollowingResponse> {
                followingTag = it.isFollowingHashtag(groupKey)
                applyBarVisibility()
            })
            hashtagFollowingService.update()
        }
        if (newPostMade) {
            // Reset before loading so the new post triggers one load only.
            newPostMade = false
            load()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops following, so lists published while paused are not applied to the adapter.
        disposables.clear()
    }

    override fun onRefreshRequested() {
        load()
    }

    override fun loadNextPage() {
        // No page is asked for during a full reload, while one is already loading, or after the
        // last page. loadingEnabled stays on until a list that is not Loading arrives in
        // showPosts.
        if (!refreshing && !adapter.isLoadingNextPage() && postService.hasNextPage()) {
            adapter.loadingEnabled = true
            postService.loadNextPage(hashtagColor)
        }
    }

    override fun getGroupKey(): String = groupKey

    private fun load() {
        setTouchBlocked(true)
        // The one-feed flag wins over the key. After it, a '#' key such as "#music" loads that
        // hashtag's posts, and any other key loads the group's first page of recent text posts
        // with no minimum count.
        if (oneFeed) {
            postService.loadOneFeed(hashtagColor)
        } else if (groupKey.startsWith("#")) {
            postService.loadHashtagPosts(groupKey, hashtagColor)
        } else {
            postService.loadWallPosts(groupKey, SortType.RECENT.value, UserContent.Type.TEXT.postTypeString, hashtagColor, 0)
        }
    }

    private fun showPosts(list: EndlessList<Post>) {
        // A Loading list keeps touches blocked and leaves loadingEnabled as it is. Any other list
        // ends the load. The adapter is updated either way.
        if (list !is EndlessList.Loading) {
            setTouchBlocked(false)
            adapter.loadingEnabled = false
        }
        adapter.update(list)
    }

    companion object {
        private const val ARG_GROUP_KEY = "ARG_GROUP_KEY"
        private const val ARG_ONE_FEED = "ARG_ONE_FEED"
        private const val ARG_LEFT_ICON_MODE = "ARG_LEFT_ICON_MODE"

        fun createArguments(group: Group, mode: LeftIconMode?): Bundle = Bundle().apply {
            putString(ARG_GROUP_KEY, group.key)
            putBoolean(ARG_ONE_FEED, group.onefeed)
            putString(ARG_LEFT_ICON_MODE, (mode ?: LeftIconMode.BACK).name)
        }

        /**
         * Takes a bare key, so the wall built from it is never the one feed.
         */
        fun createArguments(groupId: String, mode: LeftIconMode?): Bundle = Bundle().apply {
            putString(ARG_GROUP_KEY, groupId)
            putBoolean(ARG_ONE_FEED, false)
            putString(ARG_LEFT_ICON_MODE, (mode ?: LeftIconMode.BACK).name)
        }
    }
}
