/*
 * Supplies list rows for group entries using the item_one_feed_group layout. The base endless-list
 * adapter creates the views, and each one is wrapped in a GroupViewHolder that passes row taps to
 * headerClick with the bound entry.
 */
package app.posts.feed

import android.view.View
import android.view.ViewGroup
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.groups.list.entry.GroupListEntry
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class GroupItemAdapter(val headerClick: (GroupListEntry) -> Unit)
    : BaseEndlessListAdapter2<GroupListEntry, Void?>(customLayout =  R.layout.item_one_feed_group) {

    override fun createLoaderViewHolder(view: View): BaseEndlessListViewHolder2<GroupListEntry, Void?> {
        return GroupViewHolder(view, headerClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseEndlessListViewHolder2<GroupListEntry, Void?> {
        return super.onCreateViewHolder(parent, type)
    }
}
