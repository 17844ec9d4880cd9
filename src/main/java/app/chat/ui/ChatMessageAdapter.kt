/*
 * Shows chat messages either as plain rows or as bubbles, and the choice is fixed when the adapter
 * is built. In bubble style the FollowUnfollowButton empty holder's content is hidden. Unless
 * showAllMessages is set, lists that are not yet ready or still loading are shown as an empty
 * ready list.
 */
package app.chat.ui

import android.view.View
import app.chat.hub.ChatMessage
import app.endlesslist.adapter.BaseEndlessListAdapter
import app.list.EndlessList
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

class ChatMessageAdapter( var bubbleStyle : Boolean, val showAllMessages: Boolean): BaseEndlessListAdapter<ChatMessage>(
        emptyHolder = R.layout.list_empty to FollowUnfollowButton::class,
        viewTypes = listOf(
                (if (!bubbleStyle) R.layout.item_chatmessage else R.layout.item_chatmessage_bubble) to ChatMessageViewHolder::class
        )
) {
    /**
     * Reads bubbleStyle at creation, so changing it later affects only holders created afterwards.
     */
    override fun onViewHolderCreated(newViewHolder: BaseEndlessListViewHolder<ChatMessage>): BaseEndlessListViewHolder<ChatMessage> {
        if (newViewHolder is FollowUnfollowButton) {
            newViewHolder.contentView.visibility = if (bubbleStyle) View.GONE else View.VISIBLE
        }
        return newViewHolder
    }

    override fun onListChanged(newList: EndlessList<ChatMessage>) {

        if (showAllMessages) {
            super.onListChanged(newList)
        } else {
            // Loading states are shown as an empty ready list
            when (newList) {
                is EndlessList.NotReady, is EndlessList.Loading -> super.onListChanged(EndlessList.Ready(emptyList()))
                else -> super.onListChanged(newList)
            }
        }

    }
}
