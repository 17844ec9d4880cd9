/*
 * Holds an image's id, video renditions, key, visibility and optional URL, and turns them into an
 * ImageFromApi with exactly one version.
 */
package app.kernel.value

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

class ImageRecord(
    val id: Long,
    val versions: VideoVersions,
    val key: String?,
    val isPublic: Boolean,
    val imageUrl: String?
) {

    /**
     * Builds one ImageVersion2 from imageUrl alone, stores it under key "0", and names that same
     * key as the default version.
     */
    fun toImageFromApi(): ImageFromApi {
        val defaultVersion = "0"

        val image = ImageVersion2(
            imageUrl ?: "",
            "", "", "", 0, 0
        )
        val values = ImageVersions2()
        values.versions = mutableMapOf(defaultVersion to image)
        return ImageFromApi(defaultVersion, values)
    }
}
