/*
 * Declares only two constants, with no data attached to either.
 */
package app.image

/**
 * How an image is fitted into its view: as it is, or cropped to a circle for an avatar.
 */
enum class ImageScaleType {
    PLAIN,
    ROUNDED_AVATAR
}
