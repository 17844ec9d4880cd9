package app.events2

import f.o.a0
import f.o.t_2

import o.n_2

import app.chat.hub.ChatMessage
import app.chat.ui.ChatMessageType
import app.list.EndlessList
import app.stream2.StreamState

abstract class BaseViewModel : a0() {
  /**
   * Each ui state pairs a ChatMessageType with an EndlessList of chat messages.
   */
  abstract val uiState: t_2<n_2<ChatMessageType, EndlessList<ChatMessage>>>
  abstract val errors: t_2<StreamState>
}
