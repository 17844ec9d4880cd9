/*
 * Binds the title row of the members list, choosing its text by the type of entry.
 */
package app.members.adapter

import android.view.View
import android.widget.TextView
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

/**
 * Title row above the join requests and above the members; it takes no clicks.
 */
class MemberDividerViewHolder(val root: View, onClick: ((element: MemberListEntry, action: Int) -> Unit))
    : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {

    /**
     * Looked up on first use, which is the first bind.
     */
    private val title: TextView by lazy { root.findViewById<TextView>(R.id.member_divider_title) }

    override fun bind(element: MemberListEntry) {
        super.bind(element)
        // Any entry other than RequestHeader gets the members title, including entries that are
        // not headers.
        title.setText(
            when (element) {
                is MemberListEntry.RequestHeader -> R.string.members_divider_requests
                else -> R.string.members_divider_members
            }
        )
    }
}
