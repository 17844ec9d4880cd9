/*
 * Shows an endless list of groups with one remembered selection, handing that selection to each
 * SelectGroupViewHolder when it is created and again before every bind.
 */
package app.groups.select

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class SelectGroupAdapter(private val onClick: (Group, Int) -> Unit) : BaseEndlessListAdapter2<Group, Nothing>(
    R.layout.empty_list_generic,
    loaderLayout = R.layout.shimmer_item_friends_and_followings,
    customLayout = R.layout.item_select_group
) {
    private var selectedGroup: Group? = null

    /**
     * Only stores the value, so rows already on screen keep the old selection until they are bound
     * again.
     */
    fun setSelectedGroup(data: Group?) {
        selectedGroup = data
    }

    override fun onBindViewHolder(holder: BaseEndlessListViewHolder2<Group, Nothing>, position: Int) {
        // The selection is set before the base bind runs, so the holder already has the current
        // selection during that bind.
        if (holder is SelectGroupViewHolder) {
            holder.setGroup(selectedGroup)
        }
        super.onBindViewHolder(holder, position)
    }

    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<Group, Nothing> =
        SelectGroupViewHolder(view, onClick).apply { setGroup(selectedGroup) }
}
