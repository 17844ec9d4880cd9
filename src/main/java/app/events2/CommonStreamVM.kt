package app.events2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.chat.hub.ChatMessage
import app.chat.ui.ChatListenerType
import app.list.EndlessList

/**
 * What a live-stream screen's chat reads from the view model of the activity that hosts it: the
 * chat messages with the listener they came from, and the chat's connection status.
 */
abstract class CommonStreamVM : ViewModel() {
    abstract val chatMessages: LiveData<Pair<ChatListenerType, EndlessList<ChatMessage>>>

    abstract val chatStatus: LiveData<*>
}
