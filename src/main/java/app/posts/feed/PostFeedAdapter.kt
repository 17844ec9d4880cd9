/*
 * Feeds Post rows to the endless list base adapter and builds a PostViewHolder for each row with
 * the four click callbacks. Before each bind, two adapter-wide flags are copied into the holder,
 * so a change made through updateStatus or enabled reaches a row only when that row is bound
 * again. Detach events are passed on to post holders.
 */
package app.posts.feed

import android.view.View
import app.billing.SubscriptionStatusManager
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import app.endlesslist.adapter.BaseEndlessListAdapter2
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

open class PostFeedAdapter(
    var onClick: (post: Post, position: Int, view: View, viewId: Int) -> Unit,
    val mentionClick: (Mention) -> Unit,
    val hashtagClick: (Hashtag) -> Unit,
    val voteClick: (Long, Post) -> Unit,
    headers: ArrayList<Int> = arrayListOf(),
    emptyLayout: Int = R.layout.empty_list_generic
) : BaseEndlessListAdapter2<Post, PostViewState>(
    emptyLayout, 0, R.layout.shimmer_item_post, headers, R.layout.item_post_adapter
) {

    /**
     * Copied into the isSubscribed of each PostViewHolder. It is true only when the status equals
     * STATUS_SUBSCRIBED, so any other value, including an unknown one, gives false.
     */
    var collapsed = false
    var enabled = true

    init {
        loadingEnabled = false
    }

    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<Post, PostViewState> {
        return PostViewHolder(view, onClick, mentionClick, hashtagClick, voteClick)
    }

    override fun onBindViewHolder(
        holder: BaseEndlessListViewHolder2<Post, PostViewState>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is PostViewHolder) {
            // Set before the base bind call so the flags are in place while the row is bound;
            // other holder types skip them.
            holder.isSubscribed = collapsed
            holder.displayGroupName = enabled
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onViewDetachedFromWindow(holder: BaseEndlessListViewHolder2<Post, PostViewState>) {
        super.onViewDetachedFromWindow(holder)

        if (holder is PostViewHolder) {
            holder.onViewDetachedFromWindow()
        }
    }

    /**
     * Takes the user's subscription status (SubscriptionStatusManager.getStatus()): subscribers
     * see subscriber-only posts in full. Rows show it when they are bound again.
     */
    fun updateStatus(status: Int) {
        collapsed = status == SubscriptionStatusManager.STATUS_SUBSCRIBED
    }

    override fun createViewState(): PostViewState {
        return PostViewState()
    }
}
