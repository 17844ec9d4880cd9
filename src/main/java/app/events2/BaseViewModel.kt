/*
 * Abstract ViewModel exposing two LiveData streams: a ChatMessageType paired with an EndlessList
 * of ChatMessage, and StreamState errors.
 */
package app.events2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData

import kotlin.Pair

import app.chat.hub.ChatMessage
import app.chat.ui.ChatMessageType
import app.list.EndlessList
import app.stream2.StreamState

abstract class BaseViewModel : ViewModel() {
  abstract val uiState: LiveData<Pair<ChatMessageType, EndlessList<ChatMessage>>>
  abstract val errors: LiveData<StreamState>
}
