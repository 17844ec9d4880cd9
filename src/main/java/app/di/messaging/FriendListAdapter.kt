/*
 * Builds a friends list whose rows are FriendViewHolders, each given the adapter's callback so a
 * tap reports the profile and a click type.
 */
package app.di.messaging

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.kernel.value.UserProfile
import uk.co.valroro.omd.R

class FriendListAdapter(val onMessageClick: (UserProfile, Int) -> Unit) :
    BaseEndlessListAdapter2<UserProfile, Void>(
        R.layout.empty_list_generic,
        loaderLayout = R.layout.shimmer_item_friends_and_followings, customLayout =
    R.layout.item_fm_friend
    ) {

    override fun createCustomViewHolder(itemView: View) = FriendViewHolder(itemView, onMessageClick)

}
