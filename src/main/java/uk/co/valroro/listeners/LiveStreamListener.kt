package uk.co.valroro.listeners

/**
 * A child of the live stream screen that shows the stream's status: it is told the status
 * text, when the stream goes on or off line, and the stream's state.
 */
typealias LiveStreamListener = app.callback.StatusListener
