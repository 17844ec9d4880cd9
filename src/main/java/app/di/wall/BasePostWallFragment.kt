/*
 * Base fragment for walls of posts: in onViewCreated it builds the adapter through createAdapter,
 * makes a PostClickHandler from the host activity and subscribes to that handler's events so each
 * result patches the affected adapter row. handlePostAction turns a row's numeric action code into
 * a handler call and remembers the post, which onResume reloads from postDatabase. Both lateinit
 * properties are set in onViewCreated, so handlePostAction, onResume and the item-view listener
 * depend on it having run first. Item views go to analytics with the feed type and group key that
 * subclasses supply.
 */
package app.di.wall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.activity.base.BaseActionBarActivity
import app.comment.ui.WallFragment2
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import app.posts.feed.PostClickHandler
import app.posts.feed.PostFeedAdapter
import app.view.RecyclerItemClickListener
import rx.functions.Action1
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.analytics.FeedType
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.omd.R

abstract class BasePostWallFragment : WallFragment2(), AnalyticsFeedDataProvider {

    /**
     * Id of the last post acted on; it is never cleared, so every later onResume reloads that
     * post.
     */
    private var clickedPostId: String? = null

    lateinit var postClickListener: PostClickHandler
        private set

    lateinit var adapter: PostFeedAdapter
    protected abstract fun createAdapter(): PostFeedAdapter

    init {
        // Injection runs in the constructor, so injected members are in place before any lifecycle
        // callback.
        DiscipleApplication.getComponent().inject(this)
    }

    fun handlePostAction(post: Post, itemId: Int, anchor: View, viewPage: Int) {
        // Stored before dispatch, so even an unknown code, which the else branch ignores, makes
        // onResume reload this post.
        clickedPostId = post.id
        // Each action code from the post item (PostViewHolder's codes, as CommentsFragment reads
        // them) is forwarded to its own handler method
        when (itemId) {
            1 -> postClickListener.onPostClicked(post)
            2 -> postClickListener.onNumLikesClicked(post)
            3 -> postClickListener.onGroupNameClicked(post)
            4 -> postClickListener.onAvatarClicked(post)
            5 -> postClickListener.onHightLightedAvatarClicked(post)
            6 -> postClickListener.onHighLightedItemClicked(post)
            7 -> postClickListener.onExternalLinkClicked(post)
            8 -> postClickListener.onActionButtonClicked(post)
            9 -> postClickListener.onShareButtonClicked(post)
            10 -> postClickListener.onLikeButtonClicked(post)
            11 -> postClickListener.onCommentsButtonClicked(post)
            // Only codes 12 and 13 use viewPage and anchor.
            12 -> postClickListener.onImageClicked(post, viewPage)
            13 -> postClickListener.onPostMenuClicked(post, anchor)
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the POST_UPDATED request is handled; its extra, keyed by
        // the enum's name, holds the post id as a Long.
        if (resultCode == Activity.RESULT_OK
                && requestCode == RequestCode.POST_UPDATED.ordinal) {
            // A missing intent or extra yields -1 and is skipped; an extra of 42 reloads post
            // "42".
            val postId = data?.getLongExtra(RequestCode.POST_UPDATED.name, -1) ?: -1
            if (postId > -1) {
                val updatedPost = postDatabase.getPost(postId.toString())
                adapter.updateItem(updatedPost!!)
            }
        }
        // Runs for every result, including ignored ones.
        DebugLog.logEvent("GASS: resultCode: $resultCode, requestCode: $requestCode, intent: $data")
    }


    override fun onPause() {
        super.onPause()
        unsubscribeAll()
    }

    override fun onResume() {
        super.onResume()
        // Subclasses override this hook to load data at each resume, after onPause has cancelled
        // subscriptions.
        onPrepareData()
        adapter.updateStatus(subscriptionStatusManager.getStatus())
        if (clickedPostId != null) {
            val updatedPost = postDatabase.getPost(clickedPostId!!)
            // A post missing from postDatabase leaves its row unchanged.
            if (updatedPost != null) {
                adapter.updateItem(updatedPost)
            }
        }
        // Redraws every row, so the status set above shows on all posts.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host must be a BaseActionBarActivity: only then is postClickListener set, and every
        // subscription below reads it.
        if (activity is BaseActionBarActivity) {
            val postEventsHandler = PostClickHandler
            postClickListener = PostClickHandler(activity as BaseActionBarActivity)
        }
        // A new adapter is built each time the view is created.
        adapter = createAdapter()
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = adapter

        // The share count is raised locally by one, e.g. 3 becomes 4, without reloading the post.
        postClickListener.onPostShared.subscribe(Action1<Long> { postId ->
            val postToUpdate = adapter.getItemById(postId.toString())!!
            postToUpdate.shareLinksCount = postToUpdate.shareLinksCount + 1
            adapter.updateItem(postToUpdate)
        })

        // Copies the new count onto the adapter's own instance of the post and marks it liked.
        postClickListener.onLikeCreated.subscribe(Action1<Post> { anotherPost ->
            val postToUpdate = adapter.getItemById(anotherPost.id)!!
            postToUpdate.likesCount = anotherPost.likesCount
            postToUpdate.setLiked(true)
            adapter.updateItem(postToUpdate)
        })

        postClickListener.onLikeDeleted.subscribe(Action1<Post> { anotherPost ->
            val postToUpdate = adapter.getItemById(anotherPost.id)!!
            postToUpdate.likesCount = anotherPost.likesCount
            postToUpdate.setLiked(false)
            adapter.updateItem(postToUpdate)
        })

        // A second subscriber to onLikeCreated: each like event also reaches this one, which
        // passes the event's own post to updateItem.
        postClickListener.onLikeCreated.subscribe(Action1<Post> { post ->
            adapter.updateItem(post)
        })

        postClickListener.onLikeDeleted.subscribe(Action1<Post> { _post ->
            adapter.updateItem(_post)
        })

        // Opens the post editor in EDIT mode with the post's group key, numeric id and current
        // content.
        postClickListener.onPostEdit.subscribe(Action1<Post> { _post ->
            (activity as BaseActionBarActivity).navigationHandler.startPostOnWall(_post.group?.key, PostOnWallActivity.PostActionType.EDIT, _post.id.toLong(), _post.content, false)
        })

        // The string received, hashtag, is used as the id of the row to remove.
        postClickListener.onPostDeleted.subscribe(Action1<String> { hashtag ->
            adapter.removeItem(adapter.getItemById(hashtag)!!)
        })

        // The received value is ignored; only a confirmation toast is shown.
        postClickListener.onPostReported.subscribe(Action1<String> { mention ->
            Toast.makeText(activity, getString(R.string.report_post_confirmation), Toast.LENGTH_LONG).show()
        })

        postClickListener.onMenuLoaded.subscribe(Action1<String> { _ ->
            adapter.notifyDataSetChanged()
        })

        // A vote's answer carries the poll with its results; the post's row shows them.
        postClickListener.onVoted.subscribe(Action1<Post> { post ->
            adapter.updateItem(post)
        })
    }

    override fun getListener(): RecyclerItemClickListener {
        return object : RecyclerItemClickListener {
            override fun onScrolled() {}

            override fun onItemViewed(position: Int) {

                // Only positions in [0, size) are reported; with 5 items, position 5 is skipped.
                if (adapter.getCurrentItems().size > position && position >= 0) {
                    val post = adapter.getCurrentItems()[position]
                    DiscipleApplication.getInstance().analyticsFacade.postFeedView(post.id, getFeedType(), getGroupKey())

                }

            }
        }
    }

    /**
     * The adapter of the wall; the profile walls override this to build theirs, which
     * createAdapter hands to the wall once.
     */
    open fun getPostsAdapter(): PostFeedAdapter {
        return adapter
    }

    /**
     * Subclasses override this and getGroupKey to label the analytics views sent by the item
     * listener.
     */
    open fun getFeedType(): FeedType {
        return FeedType.group
    }

    open fun getGroupKey(): String = ""

    open fun onPrepareData() {}
}
