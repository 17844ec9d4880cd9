/*
 * setGroup records the chosen group, and bindCustomView compares it with the bound item by id.
 * setGroup must therefore come before the bind for the tick to be right, and calling it alone
 * redraws nothing.
 */
package app.groups.select

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

/**
 * Row of the group picker: the group's name, with a tick on the group chosen so far. A tap hands
 * the group and the row's position to onClick.
 */
class SelectGroupViewHolder(
    val root: View,
    onClick: (Group, Int) -> Unit
) : BaseEndlessListViewHolder2<Group, Nothing>(root) {

    private val name: TextView by lazy { root.findViewById<TextView>(R.id.select_group_name) }
    private val tick: ImageView by lazy { root.findViewById<ImageView>(R.id.select_group_tick) }

    private var group: Group? = null
    private var selectedGroup: Group? = null

    init {
        // The listener reads the group from the last bind, so taps before any bind do nothing;
        // adapterPosition is RecyclerView.NO_POSITION for a row no longer in the adapter.
        root.setOnClickListener { group?.let { onClick(it, adapterPosition) } }
    }

    /**
     * The group currently chosen; its row shows the tick.
     */
    fun setGroup(selected: Group?) {
        selectedGroup = selected
    }

    override fun bindCustomView(item: Group, state: Nothing?) {
        group = item
        name.text = item.name
        val isSelected = selectedGroup?.id == item.id
        // INVISIBLE keeps the tick's space, so names line up whether ticked or not; isSelected on
        // the root lets state-based drawables show the choice.
        tick.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        root.isSelected = isSelected
    }
}
