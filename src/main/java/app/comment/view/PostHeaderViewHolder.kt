/*
 * Wraps a PostViewHolder to draw the post at the top of the comment list. setPost swaps the post
 * and its tap subscriptions, bindHeaderView draws the post or hides the row, and
 * clearSubscriptions drops both.
 */
package app.comment.view

import android.view.View
import app.comment.dto.Comment
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.posts.feed.PostViewHolder
import app.posts.feed.PostViewState
import io.reactivex.disposables.CompositeDisposable
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2

/**
 * The post shown above its comments, drawn by a PostViewHolder over the same row. The row shows
 * only while the adapter marks it visible and a post is set. Mention and hashtag taps on the post
 * reach the comment screen until clearSubscriptions is called.
 */
class PostHeaderViewHolder(
    view: View,
    onHeaderClick: (Post, Int, View, Int) -> Unit,
    private val mentionClick: (Mention) -> Unit,
    private val hashtagClick: (Hashtag) -> Unit,
    voteClick: (Long, Post) -> Unit
) : BaseEndlessListViewHolder2<Comment, PostViewState>(view) {

    /** Whether the reader may see subscriber-only content, and whether the header shows. */
    class SubscriptionState(var isSubscribed: Boolean = false, var isVisible: Boolean = false)

    /**
     * Callers set these flags before a bind; bindHeaderView reads them every time.
     */
    val subscriptionState = SubscriptionState()

    private var post: Post? = null
    private val subscriptions = CompositeDisposable()

    // The taps are forwarded by the subscriptions below, which this holder can end.
    private val postHolder = PostViewHolder(view, onHeaderClick, {}, {}, voteClick)

    fun setPost(post: Post?) {
        // Posts are compared by identity: the same post object keeps its subscriptions, while a
        // different one, even an equal one, resubscribes.
        if (post !== this.post) {
            // The old subscriptions end first, so taps on the previous post no longer reach the
            // screen.
            subscriptions.clear()
            post?.let {
                subscriptions.add(it.subscribeToMentions(mentionClick))
                subscriptions.add(it.subscribeToHashtags(hashtagClick))
            }
        }
        this.post = post
    }

    override fun bindHeaderView(vs: PostViewState?) {
        super.bindHeaderView(vs)
        val shown = post
        if (shown == null || !subscriptionState.isVisible) {
            itemView.visibility = View.GONE
            return
        }
        itemView.visibility = View.VISIBLE
        // Copied on every bind, so a changed subscription state shows at the next bind.
        postHolder.isSubscribed = subscriptionState.isSubscribed
        postHolder.bindCustomView(shown, vs)
    }

    fun clearSubscriptions() {
        subscriptions.clear()
        // With post set to null, the next bind hides the row. Setting the same post again
        // subscribes anew, because null differs from it.
        post = null
    }
}
