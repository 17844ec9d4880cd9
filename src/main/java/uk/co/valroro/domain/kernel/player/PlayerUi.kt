/*
 * The overlay states the player screen switches between.
 */
package uk.co.valroro.domain.kernel.player

/**
 * What the video player screen shows over the video.
 */
enum class PlayerUi {
    Buffering,
    Error,
    Ready,
    StreamError,
    UserConnectivity
}
