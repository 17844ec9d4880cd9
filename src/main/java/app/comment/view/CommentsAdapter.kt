/*
 * Shows the comments of one post, with header slots above them: the post itself at header index 0
 * and a "load more" row. Replies sit in the same flat list directly after their parent, sorted by
 * creation time, and every new list passes through update. On that path, click subscriptions are
 * cleared and comments still pending on the server are appended. Selection is tracked by adapter
 * position and highlighted at bind time.
 */
package app.comment.view

import android.view.View

import app.comment.dto.Comment
import app.comment.dto.RepliesResponse
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.list.EndlessList
import app.posts.feed.PostViewState

import rx.subscriptions.CompositeSubscription

import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class CommentsAdapter(
    private val onCommentClick: (Comment, Int) -> Unit,
    private val popupClick: (Comment, View) -> Unit,
    private val onHeaderClick: (Post, Int, View, Int) -> Unit,
    private val mentionClick: (Mention) -> Unit,
    private val hashtagClick: (Hashtag) -> Unit,
    private val voteClick: (Long, Post) -> Unit,
    private val loadMoreClicked: () -> Unit,
    private val threadedCommentsEnabled: Boolean,
    val assetType: String
) : BaseEndlessListAdapter2<Comment, PostViewState>(
    R.layout.empty_list_generic,
    loaderLayout = R.layout.shimmer_item_comment,
    headerLayouts = arrayListOf(R.layout.item_post_adapter),
    customLayout = R.layout.item_wall_comment
) {

    /**
     * Bound into the post header on every header bind; setHeaderPost also refreshes the whole
     * list.
     */
    var post: Post? = null
    var isSubscribed = false
    /**
     * Adapter position of the highlighted comment, or -1 when none is selected.
     */
    var selectedItem = -1
    /**
     * Cleared by clearSubscriptions, which update calls before every new list.
     */
    private val clickSubscriptions = CompositeSubscription()

    init {
        loadingEnabled = false
    }
    /**
     * Replaces all headers, dropping the post header too. Unlike toggleHeader it does not notify,
     * so the caller must refresh.
     */
    fun toggleLoadMore(visible: Boolean) {
        headerLayouts.clear()
        if (visible) {
            headerLayouts.add(R.layout.load_more_comments)
        }
    }

    fun toggleHeader(visible: Boolean) {
        headerLayouts.clear()
        if (visible) {
            // mutableSetOf keeps insertion order, so the post header stays at index 0 and
            // load-more at index 1, which matches createHeaderViewHolder.
            headerLayouts.addAll(mutableSetOf(R.layout.item_post_adapter, R.layout.load_more_comments))
        } else {
            headerLayouts.add(R.layout.item_post_adapter)
        }
        notifyDataSetChanged()
    }

    fun clearSubscriptions() {
        clickSubscriptions.clear()
    }

    fun removeComment(comment: Comment) {
        // Removing a comment also removes its direct replies, matched by ownerCommentId.
        val comments = getCurrentItems().filter { it.id == comment.id || it.ownerCommentId == comment.id }
        removeItems(comments)
    }


    /**
     * The old row is refreshed first so its highlight goes away, then the new row is marked.
     * Passing null just clears the selection.
     */
    fun setSelected(comment: Comment?) {
        val last = selectedItem
        if (last != -1) notifyItemChanged(last)
        selectedItem = -1
        if (comment != null) {
            selectedItem = getItemPosition(comment)
            notifyItemChanged(selectedItem)
        }
    }

    fun setHeaderPost(post: Post) {
        this.post = post
        notifyDataSetChanged()
    }

    /**
     * All list changes, including the one from setCommentReplies, come through here.
     */
    override fun update(newList: EndlessList<Comment>) {
        clearSubscriptions()
        super.update(withPendingComments(newList))
    }

    private var pendingComments: List<Comment> = emptyList()

    /**
     * Comments sent but not yet on the server; each loaded list shows them after its comments
     * until the server returns them.
     */
    fun setPendingComments(comments: List<Comment>) {
        pendingComments = comments
    }

    private fun withPendingComments(list: EndlessList<Comment>): EndlessList<Comment> {
        // Only Ready lists are merged. Example: loaded ids 1,2 and pending ids 2,3 give 1,2,3,
        // because pending 2 is dropped as already loaded.
        if (list !is EndlessList.Ready || pendingComments.isEmpty()) return list
        val loadedIds = list.list.map { it.id }.toHashSet()
        return EndlessList.Ready(list.list + pendingComments.filter { it.id !in loadedIds })
    }

    override fun createHeaderViewHolder(view: View, index: Int) =
        when (index) {
            0 -> {
                if (assetType == "posts")
                    PostHeaderViewHolder(
                        view,
                        onHeaderClick,
                        mentionClick,
                        hashtagClick,
                        voteClick
                    )
                else {
                    LoadMoreViewHolder(view, loadMoreClicked)
                }
            }
            else -> LoadMoreViewHolder(view, loadMoreClicked)
        }

    override fun createCustomViewHolder(view: View) =
        CommentViewHolder(
            view,
            threadedCommentsEnabled,
            onCommentClick,
            popupClick,
            mentionClick,
            hashtagClick
        )

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<Comment, PostViewState>, position: Int) {
        // Header subscription state is rewritten on each bind, so changing isSubscribed takes
        // effect at the next header bind.
        if (holder is PostHeaderViewHolder) {
            holder.setPost(post)
            holder.subscriptionState.isSubscribed = isSubscribed
            holder.subscriptionState.isVisible = true
        }

        if (holder is CommentViewHolder) {
            holder.isSelected(position == selectedItem)
        }
        super.onBindViewHolder(holder, position)
    }

    fun setCommentReplies(
        input: Comment,
        replies: RepliesResponse,
        commentId: String,
        newComment: Boolean
    ) {
        var comment = getItemById(commentId)
        // The parent is refreshed only when its text differs; a change to likes or reply count
        // alone is not copied.
        if (comment != null && input.id == comment.id && comment.text != input.text) {
            comment.text = input.text
            comment.likesCount = input.likesCount
            comment.repliesCount = input.repliesCount
            notifyItemChanged(getItemPosition(comment))
        }
        // Replace the replies shown under the parent comment with the fetched ones, ordered by creation time
        if (comment != null && replies.replies.isNotEmpty()) {
            var incomingList = replies.replies.toMutableList()
            val newList = mutableListOf<Comment>()
            val inputIds = incomingList.map { it.id }.toHashSet()
            var commentItems = getCurrentItems().toMutableList()
            // Every shown reply of this parent goes into newList for removal. Unless newComment is
            // set, shown replies missing from the fetch are kept. Example: shown A,B, fetched B,C
            // gives B,C,A sorted by createdAt; with newComment set, the result is B,C and A is
            // dropped.
            commentItems.forEach {
                if (it.ownerCommentId == commentId) {
                    newList.add(it)
                    if (!inputIds.contains(it.id) && !newComment) {
                        incomingList.add(it)
                    }
                }
            }
            incomingList.sortWith(CommentOrderComparator)
            // Fetched replies are inserted right after the parent's position.
            val index = commentItems.indexOf(comment)
            commentItems[index].replies = replies
            commentItems.removeAll(newList)
            commentItems.addAll(index + 1, incomingList)
            // Going through the overridden update clears click subscriptions and appends pending
            // comments again.
            update(EndlessList.Ready(commentItems))
        }
    }

    override fun createViewState() = PostViewState()

    override fun onViewDetachedFromWindow(holder: BaseEndlessListViewHolder2<Comment, PostViewState>) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PostHeaderViewHolder) {
            // Header subscriptions are released when the header leaves the window, separately from
            // the per-list clearing in update.
            holder.clearSubscriptions()
        }
    }

    companion object {
        object CommentOrderComparator : Comparator<Comment> {
            /**
             * Ascending createdAt; compareValues puts a null value before any non-null one.
             */
            override fun compare(a: Comment, b: Comment) = compareValues(a.createdAt, b.createdAt)
        }
    }
}
