/*
 * Draws one member row and turns its clicks into onClick actions on the bound entry. bind stores
 * the entry, loads the avatar and name, hides the progress bar and shows the add-friend or approve
 * buttons according to the member's relationship. The relationship is read only when
 * setFriendsAndMembersEnabled has turned the feature on. Button clicks show the progress bar
 * before calling back, and the next bind clears it.
 */
package app.members.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.image.ImageLoader
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.model.PostImage
import uk.co.valroro.omd.R

/**
 * A member row. With friends and messaging on, a member with no relation gets the add-friend
 * button, and one who sent the account a friend request gets accept and decline buttons.
 */
class MemberListItemViewHolder(val root: View, onClick: ((element: MemberListEntry, action: Int) -> Unit))
    : BaseEndlessListViewHolder<MemberListEntry>(root, onClick) {

    /**
     * The last entry bound. Clicks act on it, so a click before the first bind does nothing.
     */
    var element: MemberListEntry? = null
    /**
     * Off until set. Set it before bind, because bind reads it and nothing rebinds the row when it
     * changes.
     */
    private var friendsAndMembersEnabled = false

    private val memberName: TextView by lazy { root.findViewById<TextView>(R.id.group_info_member_name) }
    private val memberAvatar by lazy { root.findViewById<ImageView>(R.id.group_info_member_avatar) }
    /**
     * Declared lazy, but init touches it, so the view is found at construction.
     */
    val approveLayout by lazy { root.findViewById<RelativeLayout>(R.id.approveLayout) }
    val addFriendLayout by lazy { root.findViewById<RelativeLayout>(R.id.addFriendLayout) }
    private val approveButton by lazy { root.findViewById<TextView>(R.id.btn_accept) }
    private val cancelButton by lazy { root.findViewById<TextView>(R.id.btn_cancel) }
    val progressBar by lazy { root.findViewById<ProgressBar>(R.id.progressBar) }

    init {
        // Actions passed to onClick: 0 = open, 2 = send a friend request, 3 = accept theirs,
        // 4 = decline theirs
        root.setOnClickListener { element?.let { onClick.invoke(it, 0) } }
        // Progress shows before the callback runs, and only the next bind of a Member hides it
        // again, so the caller must rebind the row when the request ends.
        addFriendLayout.setOnClickListener { showProgress(true); element?.let { onClick.invoke(it, 2) } }
        approveButton.setOnClickListener { showProgress(true); element?.let { onClick.invoke(it, 3) } }
        cancelButton.setOnClickListener { showProgress(true); element?.let { onClick.invoke(it, 4) } }
    }

    fun setFriendsAndMembersEnabled(enabled: Boolean) {
        friendsAndMembersEnabled = enabled
    }

    override fun bind(element: MemberListEntry) {
        super.bind(element)
        this.element = element

        // Only Member entries change the row's views.
        if (element is MemberListEntry.Member) {
            val member = element.participant2
            ImageLoader.loadAvatar(member.avatar?.let { PostImage.fromCore(it) }, memberAvatar, member.id.toLong())
            memberName.text = member.displayName
            showProgress(false)
            // With the feature off the member counts as SELF. SELF matches neither test below, so
            // both button groups are hidden.
            val relationship = if (friendsAndMembersEnabled) member.relationship else Relationship.SELF
            addFriendLayout.visibility = if (relationship == Relationship.NO_RELATION) View.VISIBLE else View.GONE
            approveLayout.visibility =
                if (relationship == Relationship.INCOMING_FRIEND_REQUEST) View.VISIBLE else View.GONE
        }
    }

    private fun showProgress(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        // While busy, the buttons keep their space so the row does not shift
        val buttons = if (visible) View.INVISIBLE else View.VISIBLE
        approveButton.visibility = buttons
        cancelButton.visibility = buttons
    }
}
