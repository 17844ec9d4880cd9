/*
 * Contract for reporting that a player is ready, or that it failed with a description and source.
 */
package app.chat.ui

interface ExoPlayerCallback {
    fun onReady()

    fun onError(howError: String, source: String)
}
