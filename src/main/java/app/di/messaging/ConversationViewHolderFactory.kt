package app.di.messaging

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class ConversationViewHolderFactory(val onMessageClick: ((Conversation, Int) -> Unit)) : BaseEndlessListAdapter2<Conversation, Void?>(emptyLayout = R.layout.empty_list_generic,
        loaderLayout = R.layout.shimmer_item_friends_and_followings,
        customLayout = R.layout.item_fm_conversation) {
    /**
     * Every item view is bound as a conversation row, all sharing the same click callback.
     */
    override fun createCustomViewHolder(viewLayout: View): BaseEndlessListViewHolder2<Conversation, Void?> = ConversationViewHolder(viewLayout, onMessageClick)
}
