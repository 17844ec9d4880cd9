/*
 * Binds a group membership request row and turns taps on it into onClick actions. The init block
 * wires the approve, cancel and row listeners once. Each listener reads the element field that
 * bind sets, so a tap before the first bind sends nothing. Pressing approve or cancel shows the
 * progress bar and hides both buttons until the next bind resets them.
 */
package app.members.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.ImageLoader
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.model.PostImage
import uk.co.valroro.omd.R

class MemberListRequestViewHolder(val root: View, onClick: ((element: MemberListEntry, action: Int) -> Unit))
    : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {

    var element: MemberListEntry? = null

    private val memberName: TextView by lazy { root.findViewById<TextView>(R.id.group_info_member_name) }
    private val memberAvatar by lazy { root.findViewById<ImageView>(R.id.group_info_member_avatar) }
    val approveLayout by lazy { root.findViewById<RelativeLayout>(R.id.approveLayout) }
    val addFriendLayout by lazy { root.findViewById<RelativeLayout>(R.id.addFriendLayout) }
    private val approveButton by lazy { root.findViewById<TextView>(R.id.btn_accept) }
    private val cancelButton by lazy { root.findViewById<TextView>(R.id.btn_cancel) }
    val progressBar by lazy { root.findViewById<ProgressBar>(R.id.progressBar) }

    init {
        // Actions passed to onClick: 0 = open, 1 = approve, 2 = cancel
        approveButton.setOnClickListener { toggleProgress(this, true); element?.let { onClick.invoke(it, 1) } }
        cancelButton.setOnClickListener { toggleProgress(this, true); element?.let { onClick.invoke(it, 2) } }
        root.setOnClickListener { element?.let { onClick.invoke(it, 0) } }
    }

    override fun bind(element: MemberListEntry) {
        super.bind(element)

        this.element = element

        if (element is MemberListEntry.MemberRequest) {
            ImageLoader.loadAvatar(element.groupMembershipRequest.user.avatar?.let { PostImage.fromCore(it) }, memberAvatar, element.groupMembershipRequest.user.id.toLong())
            // Rebinding resets the progress state, so a recycled holder left mid-action shows its
            // buttons again.
            toggleProgress(this, false)
            approveLayout.visibility = View.VISIBLE
            // The shared extended layout also holds the add-friend controls, which request rows
            // hide.
            addFriendLayout.visibility = View.GONE
            memberName.text = element.groupMembershipRequest.user.displayName
        }
    }

    private fun toggleProgress(viewHolder: MemberListRequestViewHolder, visible: Boolean) {
        val progressVisibility = when {
            visible -> View.VISIBLE
            else -> View.GONE
        }
        // INVISIBLE rather than GONE keeps the buttons' space in the layout while the progress bar
        // shows.
        val otherVisibility = when {
            visible -> View.INVISIBLE
            else -> View.VISIBLE
        }

        viewHolder.progressBar.visibility = progressVisibility

        viewHolder.approveButton.visibility = otherVisibility
        viewHolder.cancelButton.visibility = otherVisibility
    }
}
