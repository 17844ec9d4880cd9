/*
 * Shows a pending friend-request row with the avatar and the name. Taps on the row, accept and
 * decline go to viewClick with the currently bound friend and codes 1, 2 and 3. The row keeps no
 * selection state of its own, so the caller decides what each code does.
 */
package app.di.messaging

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.GlideImageDisplayer
import app.kernel.value.UserProfile as Friend
import app.extensions.setOnClick
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class FriendRequestViewHolder(val rootView: View,
                                val viewClick: (profile: Friend, action: Int) -> Unit)
    : BaseEndlessListViewHolder2<Friend, Nothing>(rootView) {
    /**
     * Set on each bind. While it is null, every tap handler does nothing.
     */
    var friend: Friend? = null

    private val avatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.avatar) }

    private val name: TextView by lazy { itemView.findViewById<TextView>(R.id.name) }

    private val accept: View by lazy { itemView.findViewById<View>(R.id.friend_request_accept) }

    private val decline: View by lazy { itemView.findViewById<View>(R.id.friend_request_decline) }

    private val busyOverlay: View by lazy { itemView.findViewById<View>(R.id.busy_overlay) }

    companion object {}

    init {
        // action codes: 1 = open profile, 2 = accept, 3 = decline
        rootView.setOnClick { friend?.let { viewClick(it, 1) } }

        accept.setOnClick { friend?.let { viewClick(it, 2) } }

        decline.setOnClick { friend?.let { viewClick(it, 3) } }
    }

    override fun bindCustomView(friend: Friend, state: Nothing?) {
        this.friend = friend

        GlideImageDisplayer.displayAvatar(friend.avatar, avatar, friend.id.toLong(), 400f)
        name.text = friend.displayName
    }
}
