/*
 * Shows a friend row for picking message recipients, with the avatar, the name and an add/tick
 * toggle. The toggle changes a selection list that the caller passes in and may share with other
 * rows. Each change is reported through viewClick. Selection is matched by id, so binding and
 * toggling stay consistent across recycled holders and across different instances of the same
 * profile.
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

class FriendNewMessageViewHolder(val rootView: View,
                                val viewClick: (profile: Friend, action: Int) -> Unit,
                            val selectedItems: ArrayList<Friend>)
    : BaseEndlessListViewHolder2<Friend, Nothing>(rootView) {

    /**
     * Set on each bind. Click handlers read it at tap time, so taps before the first bind do
     * nothing.
     */
    var friend: Friend? = null

    private val avatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.avatar) }

    private val name: TextView by lazy { itemView.findViewById<TextView>(R.id.name) }

    private val select: ImageView by lazy { itemView.findViewById<ImageView>(R.id.select) }

    companion object {}

    init {
        // action codes: 1 = row clicked, 2 = added to selection, 3 = removed from selection
        rootView.setOnClick {
            friend?.let { viewClick(it, 1) }
        }

        select.setOnClick {
            friend?.let {
                // Membership is tested by id, not by reference, so another instance of the same
                // profile counts as selected.
                if (contains()) {
                    remove()

                    select.setImageResource(R.drawable.icon_friend_add)
                    viewClick(it, 3)
                } else {
                    // The shared list is changed before the callback, so the listener already sees
                    // the new selection.
                    selectedItems.add(it)

                    select.setImageResource(R.drawable.icon_tick)
                    viewClick(it, 2)
                }
            }
        }
    }

    override fun bindCustomView(friend: Friend, state: Nothing?) {
        this.friend = friend

        GlideImageDisplayer.displayAvatar(friend.avatar, avatar, friend.id.toLong(), 300f)
        name.text = friend.displayName

        // Recomputed on every bind, so a recycled holder never keeps the icon of a previously
        // bound friend.
        select.setImageResource(if (contains()) R.drawable.icon_tick else R.drawable.icon_friend_add)
    }

    fun contains(): Boolean {
        return selectedItems.find { it.id == (friend?.id) } != null
    }

    fun remove() {
        // Only the first entry with a matching id is removed.
        selectedItems.find { it.id == friend?.id }
            ?.let { match -> selectedItems.remove(match) }
    }
}
