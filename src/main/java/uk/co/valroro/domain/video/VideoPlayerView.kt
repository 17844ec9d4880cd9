/*
 * Callbacks for showing buffering, starting a video chain and reacting to window focus.
 */
package uk.co.valroro.domain.video

import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

interface VideoPlayerView {

    fun showBuffering()
    fun start(videos: VideoChain)
    fun onWindowFocusChanged(hasFocus: Boolean)
}
