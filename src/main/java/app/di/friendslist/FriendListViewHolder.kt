/*
 * Binds one row of a friends list: name, avatar and, when fmEnabled is true, a
 * relationship-dependent button area. Clicking the whole row reports action 3. Clicking the button
 * area reports a send-request or cancel-request action and shows a spinner in place of the button.
 * The spinner stays until the row is bound again.
 */
package app.di.friendslist

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import app.image.GlideImageDisplayer
import app.kernel.value.UserProfile as Friend

import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class FriendListViewHolder(val root: View,
                           onClick: (Friend, Int) -> Unit,
                           val fmEnabled: Boolean
)
    : BaseEndlessListViewHolder2<Friend, Nothing>(root) {

    private val name: TextView by lazy { root.findViewById<TextView>(R.id.name) }
    private val avatar: ImageView by lazy{ root.findViewById<ImageView>(R.id.avatar) }
    private val buttonsLayout: RelativeLayout by lazy { root.findViewById<RelativeLayout>(R.id.buttons_layout) }
    private val addFriend: TextView by lazy { root.findViewById<TextView>(R.id.add_friend) }
    private val requestSent: TextView by lazy { root.findViewById<TextView>(R.id.request_sent) }
    private val progressBar: ProgressBar by lazy { root.findViewById<ProgressBar>(R.id.progress_bar) }

    /**
     * Set only by bindCustomView. Until then, both click listeners do nothing.
     */
    var friend: Friend? = null

    init {
        root.setOnClickListener {
            if (friend != null) onClick.invoke(friend!!, VIEW)
        }

        // Only NO_RELATION (action 1) and OUTGOING_FRIEND_REQUEST (action 2) react to a tap, and
        // both switch to the spinner. Any other relationship ignores the tap.
        buttonsLayout.setOnClickListener {
            if (friend != null) {
                when (friend!!.relationship) {
                    Relationship.NO_RELATION -> {
                        onClick.invoke(friend!!, REQUEST)
                        startLoading()
                    }
                    Relationship.OUTGOING_FRIEND_REQUEST -> {
                        onClick.invoke(friend!!, CANCEL_REQUEST)
                        startLoading()
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
        }
    }

    /**
     * Every branch sets all three status views, so a recycled row never keeps a state left over
     * from its previous friend.
     */
    override fun bindCustomView(friend: Friend, viewState: Nothing?) {
        this.friend = friend
        name.text = friend.displayName
        GlideImageDisplayer.displayAvatar(friend.avatar, avatar, friend.id.toLong(), 500f)

        // With fmEnabled false, GONE removes the whole status area from the layout, whatever the
        // relationship is.
        if(!fmEnabled) {
            progressBar.visibility = View.GONE
            requestSent.visibility = View.GONE
            addFriend.visibility = View.GONE
        } else {
            when (friend.relationship) {
                Relationship.NO_RELATION -> {
                    // INVISIBLE hides the views but keeps their space, so the row does not change
                    // width when it switches between button, label and spinner.
                    progressBar.visibility = View.INVISIBLE
                    requestSent.visibility = View.INVISIBLE
                    addFriend.visibility = View.VISIBLE
                }

                Relationship.INCOMING_FRIEND_REQUEST -> {
                    requestSent.setText(R.string.user_friend_request_incoming)
                    progressBar.visibility = View.INVISIBLE
                    addFriend.visibility = View.INVISIBLE
                    requestSent.visibility = View.VISIBLE
                }

                Relationship.OUTGOING_FRIEND_REQUEST -> {
                    requestSent.setText(R.string.user_friend_requested)
                    progressBar.visibility = View.INVISIBLE
                    addFriend.visibility = View.INVISIBLE
                    requestSent.visibility = View.VISIBLE
                }

                else -> {
                    progressBar.visibility = View.GONE
                    requestSent.visibility = View.GONE
                    addFriend.visibility = View.GONE
                }
            }
        }

    }

    /**
     * Only bindCustomView resets these views, so the spinner shows until the adapter binds this
     * row again.
     */
    private fun startLoading() {
        requestSent.visibility = View.INVISIBLE
        addFriend.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    companion object {
        // Action codes passed to onClick
        private const val VIEW = 3

        private const val CANCEL_REQUEST = 2

        private const val REQUEST = 1
    }
}
