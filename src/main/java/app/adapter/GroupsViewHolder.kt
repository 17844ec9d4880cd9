/*
 * Fills a suggestion row with a Group's name and membership type, and passes taps on the row to
 * showGroup.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.onClick
import uk.co.valroro.model.Group
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextView

class GroupsViewHolder(val v: View, val showGroup: (group: Group) -> Unit) : RecyclerView.ViewHolder(v) {

    fun bindData(groupItem: Group?) {
        groupItem?.let {
            v.findViewById<DTextView>(R.id.item_suggestion_left_txt).text = it.name
            // membershipType must be set here, because the !! throws for a group that has none.
            v.findViewById<DTextView>(R.id.item_suggestion_right_txt).text = it.membershipType!!.value
            v.onClick { showGroup(groupItem) }
        }
    }
}
