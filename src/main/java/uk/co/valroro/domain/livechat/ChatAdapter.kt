package uk.co.valroro.domain.livechat

/**
 * The live chat screen's name for the chat message list adapter.
 */
typealias ChatAdapter = app.chat.ui.ChatMessageAdapter
