/*
 * Shows a header row holding a horizontal list of groups, and a tap on a group goes to headerClick
 * along with that list. Callers fill groups, and each bindHeaderView hands it to GroupItemAdapter
 * and picks the layout from its size. With no groups the row is hidden and shrunk, with one the
 * container is hidden, and with two or more the container is shown.
 */
package app.posts.feed

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.EndlessList
import app.kernel.value.Hashtag
import app.kernel.value.Mention
import app.groups.list.entry.GroupListEntry
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

open class PostsViewHeaderHolder(
    val root: View,
    onViewClick: (Post, Int, View, Int) -> Unit,
    mentionClick: (Mention) -> Unit,
    hashtagClick: (Hashtag) -> kotlin.Unit,
    voteClick: (Long, Post) -> kotlin.Unit,
    groupHeaderState: GroupHeaderState,
    val headerClick: (GroupListEntry, RecyclerView) -> Unit
) : BaseEndlessListViewHolder2<Post, PostViewState>(root) {
    val list by lazy { root.findViewById<RecyclerView>(R.id.item_post_group_header_list) }
    val container by lazy { root.findViewById<View>(R.id.item_post_group_header_container) }
    private val separator by lazy { root.findViewById<View>(R.id.item_post_group_header_separator) }

    /**
     * Read only on bind, so changes appear after the header is bound again.
     */
    val groups = mutableListOf<GroupListEntry>()

    val adapter = GroupItemAdapter {headerClick(it, list)}

    init {
        // Touching list here resolves its lazy lookup at construction.
        list.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }


    override fun bindHeaderView(vs: PostViewState?) {
        super.bindHeaderView(vs)

        adapter.update(EndlessList.Ready(groups))
        if (groups.size < 1) {
            // No groups: collapse the header row entirely
            itemView.visibility = View.GONE
            // The other branches reset visibility and layout params because a reused holder may
            // still carry these zero-size settings.
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        } else if (groups.size == 1) {
            // Exactly one group, e.g. [A]: the row is shown but the container is hidden.
            container.visibility = View.GONE
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        } else {
            container.visibility = View.VISIBLE
            itemView.visibility = View.VISIBLE
            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }
}
