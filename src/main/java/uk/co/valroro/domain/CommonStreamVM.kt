/*
 * Gives stream screens one shared shape for chat state. Subclasses supply the two MutableLiveData
 * holders, and the base view model's uiState and errors read straight from them. Setting a value
 * on chatMessages or chatStatus is therefore what updates the screen.
 */
package uk.co.valroro.domain

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.hub.ChatMessage
import app.chat.ui.ChatListenerType
import app.events2.BaseViewModel
import app.list.EndlessList
import app.stream2.StreamState

/**
 * A view model of a screen with a live chat: it keeps the chat messages and the chat's connection
 * state, which the chat screen reads as its ui state and errors.
 */
abstract class CommonStreamVM : BaseViewModel() {

    abstract val chatMessages: MutableLiveData<Pair<ChatListenerType, EndlessList<ChatMessage>>>

    abstract val chatStatus: MutableLiveData<StreamState>

    /**
     * This returns the same object, read-only, so observers of uiState see every value set on
     * chatMessages.
     */
    override val uiState: LiveData<Pair<ChatListenerType, EndlessList<ChatMessage>>>
        get() = chatMessages

    override val errors: LiveData<StreamState>
        get() = chatStatus
}
