/*
 * Declares only two constants, with no data attached to either.
 */
package app.image

/**
 * How GlideImageDisplayer2 shows an image: as it is, or cropped to a circle for an avatar.
 */
enum class ImageDisplayType {
    PLAIN,
    ROUNDED_AVATAR
}
