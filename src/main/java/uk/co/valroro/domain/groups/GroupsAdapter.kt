/*
 * Feeds a RecyclerView grid from an EndlessList of group entries. Each position maps to one of
 * three row types: a group tile, the "more groups" tile for a GroupFooter entry, or a trailing
 * loader row. setItems, setNotificationCount and the isLoadingVisible setter each replace their
 * state and redraw every row, so callers may use them in any order. The unread counts are pushed
 * into each group holder just before it binds.
 */
package uk.co.valroro.domain.groups

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.groups.list.entry.GroupListEntry
import app.groups2.GroupViewHolder
import app.groups2.MoreGroupsViewHolder
import app.list.EndlessList
import uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData
import uk.co.valroro.omd.R

/**
 * The groups dashboard grid: one tile per group, with its unread posts badge, and the "more groups"
 * tile at the end. While the list loads, placeholder tiles are shown unless isLoadingVisible is off.
 */
class GroupsAdapter(
    private val onClick: (GroupListEntry, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isLoadingVisible: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Starts NotReady and empty, so before the first setItems the grid shows only the loader row,
     * and only while isLoadingVisible is on.
     */
    private var items: EndlessList<GroupListEntry> = EndlessList.NotReady(emptyList())
    private var unreadPosts: Map<String, Int> = emptyMap()

    fun setItems(list: EndlessList<GroupListEntry>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Unread post counts per group key, shown on the group tiles.
     */
    fun setNotificationCount(data: NotificationCountData) {
        unreadPosts = data.unreadPostsData
        notifyDataSetChanged()
    }

    private fun showsLoader(): Boolean =
        isLoadingVisible && (items is EndlessList.NotReady || items is EndlessList.Loading)

    /**
     * Adds one row for the loader; for example, five entries while Loading give six rows, and the
     * sixth is the loader.
     */
    override fun getItemCount(): Int = items.list.size + if (showsLoader()) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        // A position past the entries can only be the loader row that getItemCount added.
        position >= items.list.size -> TYPE_LOADING
        items.list[position] is GroupListEntry.GroupFooter -> TYPE_MORE
        else -> TYPE_GROUP
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_GROUP -> GroupViewHolder(inflater.inflate(R.layout.item_group, parent, false), onClick)
            TYPE_MORE -> MoreGroupsViewHolder(inflater.inflate(R.layout.item_more_groups, parent, false), onClick)
            else -> LoaderViewHolder(inflater.inflate(R.layout.shimmer_item_group, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is GroupViewHolder -> {
                // Set before bind, so the tile's badge reads the counts that are current at bind
                // time.
                holder.unreadedPostsData = unreadPosts
                holder.bind(items.list[position])
            }
            is MoreGroupsViewHolder -> holder.bind(items.list[position])
        }
    }

    private class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val TYPE_GROUP = 0
        private const val TYPE_MORE = 1
        private const val TYPE_LOADING = 2
    }
}
