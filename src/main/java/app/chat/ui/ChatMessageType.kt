package app.chat.ui

/**
 * The view models' name for the kind of chat list an update carries.
 */
typealias ChatMessageType = ChatListenerType
