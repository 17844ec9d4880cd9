/*
 * Wraps nullable image versions held in a WebpVersions and converts them to and from ImageFromApi;
 * aspectRatio is 0 without versions, and toCore throws when versions is null.
 */
package uk.co.valroro.model

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2

class WallGif(val webp: WebpVersions) {

    val aspectRatio: Float
        get() = webp.versions?.aspectRatio ?: (0f)

    val imageVersions: ImageVersions?
        get() = webp.versions

    fun toCore(): ImageFromApi = ImageFromApi("", webp.versions!!.toCore())

    companion object {
        fun fromCore(entry: ImageFromApi): WallGif  {
            return WallGif(WebpVersions(ImageVersions.fromCore(entry.versions)))
        }
    }
}
