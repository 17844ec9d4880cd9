/*
 * Binds a group list entry and, when the root view is tapped, passes the last bound entry to the
 * click callback.
 */
package app.groups2

import android.view.View
import app.groups.list.entry.GroupListEntry
import app.extensions.setOnClick
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder

class MoreGroupsViewHolder(
    val root: View,
    onClick: (GroupListEntry, Int) -> Unit
) : BaseEndlessListViewHolder<GroupListEntry>(
    root,
    onClick
)
{
    var element: GroupListEntry? = null

    init {
        root.setOnClick {
            // A tap before the first bind does nothing, and the position passed is always 0.
            element?.let { onClick.invoke(it, 0) }
        }
    }

    override fun bind(element: GroupListEntry) {
        super.bind(element)
        this.element = element
    }
}
