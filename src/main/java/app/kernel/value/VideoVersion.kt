/*
 * URLs and size of one video rendition, defaulting to null and zero.
 */
package app.kernel.value

data class VideoVersion(
    val baseUrl: String? = null,
    val thumbnailUrl: String? = null,
    val width: Int = 0,
    val height: Int = 0
)
