/*
 * Builds the friend-request list with its own empty and row layouts, giving each
 * FriendRequestViewHolder the same profile-and-int callback the adapter receives.
 */
package app.di.messaging

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.kernel.value.UserProfile
import uk.co.valroro.omd.R

class FriendRequestAdapter(val onMessageClick: (UserProfile, Int) -> Unit) :
    BaseEndlessListAdapter2<UserProfile, Nothing>(
        R.layout.empty_list_requests,
        loaderLayout = R.layout.shimmer_item_friends_and_followings, customLayout =
    R.layout.item_fm_friend_request
    ) {

    override fun createCustomViewHolder(itemView: View) =
        FriendRequestViewHolder(itemView, onMessageClick)

}
