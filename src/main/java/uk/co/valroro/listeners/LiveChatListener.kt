/*
 * The three callbacks carry no required order. ChatStatus is the core StreamState, so chat state
 * and stream state share one type.
 */
package uk.co.valroro.listeners

import uk.co.valroro.messaging.ChatStatus

/**
 * A child of the live stream screen that shows the live chat: it is told whether chat bubbles
 * are on, each message that arrives, and the state of the chat connection.
 */
interface LiveChatListener {
    fun onEnableDisableChatBubbles(enable: Boolean)

    fun onChatArrived(message: String)

    fun onChatStatus(status: ChatStatus)
}
