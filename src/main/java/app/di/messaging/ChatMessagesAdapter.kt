/*
 * Lists conversation messages, using one bubble layout when the author matches the cached account
 * and another for all others. Each view holder also gets a callback asking the adapter whether its
 * message shows a timestamp.
 */
package app.di.messaging

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.joda.time.Duration
import account.repository.AccountService as AccountRepository
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import app.endlesslist.adapter.BaseEndlessListAdapter2
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class ChatMessagesAdapter(
        val onMessageClick: (message: ConversationMessage, position: Int) -> Unit,
        val accountRepository: AccountRepository
) : BaseEndlessListAdapter2<ConversationMessage, Void>(R.layout.empty_list_element_blank,
        loaderLayout = R.layout.shimmer_item_friends_and_followings,
        customLayout = R.layout.item_chatmessage_self) {

    /**
     * With no items loaded, the base class chooses the type, such as its empty or loader rows.
     */
    override fun getCustomItemViewType(position: Int): Int {
        if (currentItems.isEmpty()) return super.getCustomItemViewType(position)

        // The layout id returned here is the view type that inflateCustomItemLayout inflates
        // directly.
        return when (getItemAtPosition(position).author.id) {
            accountRepository.getCachedAccount()!!.id -> R.layout.item_chatmessage_self
            else -> R.layout.item_chatmessage_other
        }
    }

    override fun inflateCustomItemLayout(context: Context, viewType: Int, parent: ViewGroup): View {
        return LayoutInflater.from(context).inflate(viewType, null)
    }

    /**
     * Holders get shouldHaveTimestamp as a reference, so they check the adapter's current list.
     */
    override fun createCustomViewHolder(view: View): BaseEndlessListViewHolder2<ConversationMessage, Void> = MessageViewHolder(view, onMessageClick, ::shouldHaveTimestamp)



    // A timestamp is shown for the first message and whenever at least 10 minutes passed since the previous one
    private fun shouldHaveTimestamp(message: ConversationMessage): Boolean {
        // A message missing from the list gives -1, which the check below treats as needing a
        // timestamp.
        val position = currentItems.indexOf(message)
        if (position <= 0 || position >= itemCount) {
            return true
        }

        val nextMessageTime = getItemAtPosition(position).sentAt
        val previousMessageTime = getItemAtPosition(position - 1).sentAt
        // Messages sent at 09:00 and 09:12 give 12 minutes, so a timestamp shows; 09:00 and 09:05
        // give 5, so none.
        val duration = Duration(previousMessageTime, nextMessageTime)
        return duration.standardMinutes >= 10

    }

}
