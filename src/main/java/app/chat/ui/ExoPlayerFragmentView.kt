/*
 * Operations the view model drives on its UI: aspect ratio, debug messages and loading a stream.
 */
package app.chat.ui

import uk.co.valroro.domain.livechat.ExoPlayerFragment2

interface ExoPlayerFragmentView {
    fun setAspectRatio(ratio: Float)
    fun addDebugMessage(
        string: String,
        level: ExoPlayerFragment2.LogLevel
    )

    fun loadStream(url: String)
}
