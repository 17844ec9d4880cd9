package uk.co.valroro.model

import app.kernel.value.ImageRecord
import java.util.HashMap

class PostVideo(
    val id: Long = 0,
    val versions: VideoVersions?,
    val playlistUrl: String?,
    val checkForAd: Boolean = false,
    val thumbnailUrl: String?
) {
    /**
     * Content needs non-null versions that themselves report content.
     */
    fun hasContent() = versions != null && versions.hasContent()
    fun hasAd() = checkForAd
    fun toCore(): ImageRecord {
        // Throws when versions is null, so callers should check hasContent() or a non-null
        // versions first.
        val coreVersions = versions!!.toCore()
        // The core post's video record keeps the playlist url as key, the ad flag as isPublic and
        // the thumbnail as imageUrl, as PostsConverter fills it.
        return ImageRecord(id, coreVersions, playlistUrl, checkForAd, thumbnailUrl)
    }

    // Single-version image built from the video thumbnail
    val image: PostImage
        get() {
            val currentTestImageUrl = thumbnailUrl
            val imageVersion = ImageVersion(currentTestImageUrl)
            val map: MutableMap<String, ImageVersion> = HashMap()
            // The only image version is stored under an empty key, so lookups by any named size
            // miss.
            map[""] = imageVersion
            return PostImage(versions = ImageVersions(map))
        }

    /**
     * The label reads "PostImage" and shows only id and versions, not the playlist or thumbnail
     * URL.
     */
    override fun toString(): String {
        return "PostImage{" +
            "id=" + id +
            ", versions=" + versions +
            '}'
    }

    companion object {
        fun fromCore(entry: ImageRecord): PostVideo {
            return PostVideo(
                entry.id,
                VideoVersions.fromCore(entry.versions),
                entry.key,
                entry.isPublic,
                entry.imageUrl
            )
        }
    }
}
