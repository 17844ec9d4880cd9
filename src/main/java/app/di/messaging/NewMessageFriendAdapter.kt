/*
 * Lists friends to pick for a new message. The adapter passes its one selectedFriends list to
 * every FriendNewMessageViewHolder, and the getters read that list.
 */
package app.di.messaging

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.kernel.value.UserProfile
import uk.co.valroro.omd.R

class NewMessageFriendAdapter(val onMessageClick: (UserProfile, Int) -> Unit) :
    BaseEndlessListAdapter2<UserProfile, Nothing>(
        R.layout.empty_list_generic,
        loaderLayout = R.layout.shimmer_item_friends_and_followings, customLayout =
    R.layout.item_new_message_friend
    ) {

    val selectedFriends: ArrayList<UserProfile> = arrayListOf()

    override fun createCustomViewHolder(itemView: View) =
        FriendNewMessageViewHolder(itemView, onMessageClick, selectedFriends)

    fun clearSelection() = selectedFriends.clear()

    fun getSelectedIds(): List<Long> {
        return selectedFriends.map { it.id.toLong() }
    }

    /**
     * For example, selected friends Ann and Bo give "Ann, Bo", and an empty selection gives an
     * empty string.
     */
    fun getSelectedNames(): String {
        return selectedFriends.map { it.displayName }.joinToString(", ")
    }
}
