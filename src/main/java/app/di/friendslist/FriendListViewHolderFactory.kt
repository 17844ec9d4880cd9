/*
 * Builds friend-list rows. It gives the base endless-list adapter a shimmer layout for loading
 * rows and the friends-and-followings item layout for content rows. Every holder it creates shares
 * the same click callback and fmEnabled flag.
 */
package app.di.friendslist

import android.view.View

import app.endlesslist.adapter.BaseEndlessListAdapter2
import app.kernel.value.UserProfile as Friend

import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class FriendListViewHolderFactory(private val onClick: (Friend, Int) -> Unit,
                                  count: Int,
                                  private val fmEnabled: Boolean
                                  )
    : BaseEndlessListAdapter2<Friend, Nothing>(
        count,
        loaderLayout = R.layout.shimmer_item_friends_and_followings,
        customLayout = R.layout.item_friends_and_followings
) {

    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<Friend, Nothing> {
        return FriendListViewHolder(view, onClick, fmEnabled)
    }
}
