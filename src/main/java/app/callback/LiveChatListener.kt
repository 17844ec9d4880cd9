package app.callback

/**
 * The broadcast view model's name for the listener of chat status and messages.
 */
typealias LiveChatListener = StatusListener
