/*
 * Three optional video renditions.
 */
package app.kernel.value

class VideoVersions(
    val large: VideoVersion?,
    val medium: VideoVersion?,
    val small: VideoVersion?
) {
    /**
     * Uses only large, width over height: 1920/1080 gives about 1.78, and 0 when large is null.
     */
    val aspectRatio: Float
        get() = large?.width?.toFloat()?.let { width ->
            val height = large.height
            width / height
        } ?: 0.0f
}
