package uk.co.valroro.domain.livechat

/**
 * The chat screen's name for the kind of chat list an update carries.
 */
typealias ChatListenerType = app.chat.ui.ChatListenerType
