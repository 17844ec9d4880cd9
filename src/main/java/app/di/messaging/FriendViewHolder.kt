/*
 * Binds one friend row. bindCustomView stores the profile and fills the avatar and name. The
 * listeners set in init read that stored profile, so a tap reports it with CONTENT for the row or
 * SELECT for the select view.
 */
package app.di.messaging

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.image.GlideImageDisplayer
import app.kernel.value.UserProfile
import app.ui.listeners.onClick
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class FriendViewHolder(val rootView: View, val viewClick: (UserProfile, Int) -> Unit) :
    BaseEndlessListViewHolder2<UserProfile, Void>(rootView) {

    private val avatar by lazy { itemView.findViewById<ImageView>(R.id.avatar) }
    private val name by lazy { itemView.findViewById<TextView>(R.id.name) }
    private val select by lazy { itemView.findViewById<TextView>(R.id.select) }

    /**
     * Stays null until the first bind, so a tap before then calls nothing.
     */
    var friend: UserProfile? = null

    init {
        rootView.onClick {
            friend?.let { viewClick(it, CONTENT) }
        }
        select.onClick {
            friend?.let { viewClick(it, SELECT) }
        }
    }

    /**
     * When the holder is reused, rebinding replaces friend, so later taps report the profile now
     * shown.
     */
    override fun bindCustomView(state: UserProfile, model: Void?) {
        val friend = state
        this.friend = friend

        GlideImageDisplayer.displayAvatar(friend.avatar, avatar, friend.id.toLong(), 400f)
        name.text = friend.displayName
    }

    companion object {
        // Click types passed to viewClick
        const val CONTENT = 1
        const val SELECT = 2
    }
}
