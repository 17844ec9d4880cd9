/*
 * Tags each chatMessages update with its source.
 */
package app.chat.ui

enum class ChatListenerType {
    CHAT,
    INCOMING
}
