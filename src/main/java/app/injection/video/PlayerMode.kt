/*
 * Declares only two constants, with no data attached to either.
 */
package app.injection.video

/**
 * How a video fills its frame: Fit keeps the whole picture inside the frame at the video's aspect
 * ratio, Crop fills the frame and cuts what overflows.
 */
enum class PlayerMode {
    Fit,
    Crop
}
