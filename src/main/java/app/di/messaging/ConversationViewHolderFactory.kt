package app.di.messaging

import android.view.View
import app.endlesslist.adapter.BaseEndlessListAdapter2
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R

class ConversationViewHolderFactory(val onMessageClick: ((Conversation, Int) -> Unit)) : BaseEndlessListAdapter2(loadingViewId = R.layout.empty_list_generic,
        listEmpty = R.layout.shimmer_item_friends_and_followings,
        listItem = R.layout.item_fm_conversation) {
    /**
     * Every loader view is bound as a conversation row, all sharing the same click callback.
     */
    override fun createLoaderViewHolder(viewLayout: View): BaseEndlessListViewHolder2<*, *> = ConversationViewHolder(viewLayout, onMessageClick)
}
