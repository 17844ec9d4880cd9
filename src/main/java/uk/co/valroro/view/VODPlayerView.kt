package uk.co.valroro.view

/**
 * The screen that plays a video post, as its view model sees it.
 */
interface VODPlayerView {
    /** True while the video plays. */
    val isPlaying: Boolean

    /** True while the player waits for data. */
    val isBuffering: Boolean

    /** The view model has finished its work (loading, liking). */
    fun notBusy()

    /** Shows whether the user likes the post being played. */
    fun setLikedStateForCurrentPost()

    /** Hides the share buttons, for posts that may not be shared. */
    fun hideShare()
}
