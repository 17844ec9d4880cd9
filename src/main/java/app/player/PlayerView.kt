/*
 * Exposes a player's state through two read-only queries, one a property and one a call, with no
 * way to change it.
 */
package app.player

/**
 * A live stream player as the stream's watchdog sees it: whether it is playing, and whether the
 * stream it was given has started (it is buffering or playing).
 */
interface PlayerView {
    val isPlaying: Boolean

    fun hasStreamStarted(): Boolean
}
