/*
 * Holds what a new comment is created with: text, a subscriber-only flag, lists of image, video
 * and gif ids, a gif provider, media type, sticker id, mentioned user ids and an external link.
 * Equality, hashing and text cover all ten fields.
 */
package app.comment.dto

import com.google.gson.annotations.SerializedName

/**
 * Each instance starts with its own empty, mutable lists. Because equals and hashCode read those
 * lists, adding to one after the object is used as a map key or set entry changes its hash. Gson
 * writes externalLinkUrl under the key external_link_url.
 */
class CreateCommentRequest2(
        val content: String? = null,
        val subscriberOnly: Boolean = false,
        var images: MutableList<String> = mutableListOf(),
        var videos: MutableList<String> = mutableListOf(),
        var gif_ids: MutableList<String> = mutableListOf(),
        var gif_provider: String? = null,
        var mediaType: String? = null,
        var stickerId: String? = null,
        var mentions: List<Long>? = null,
        @field:SerializedName("external_link_url")
        var externalLinkUrl: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CreateCommentRequest2
        if (content != other.content) return false
        if (subscriberOnly != other.subscriberOnly) return false
        if (images != other.images) return false
        if (videos != other.videos) return false
        if (gif_ids != other.gif_ids) return false
        if (gif_provider != other.gif_provider) return false
        if (mediaType != other.mediaType) return false
        if (stickerId != other.stickerId) return false
        if (mentions != other.mentions) return false
        if (externalLinkUrl != other.externalLinkUrl) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with factor 31, and each null field adds 0. For
        // example, null content and a false flag still leave result at 0 when images is added.
        var result = content?.hashCode() ?: 0
        // the flag contributes 1 or 0, not Boolean.hashCode()
        result = 31 * result + (if (subscriberOnly) 1 else 0)
        result = 31 * result + images.hashCode()
        result = 31 * result + videos.hashCode()
        result = 31 * result + gif_ids.hashCode()
        result = 31 * result + (gif_provider?.hashCode() ?: 0)
        result = 31 * result + (mediaType?.hashCode() ?: 0)
        result = 31 * result + (stickerId?.hashCode() ?: 0)
        result = 31 * result + (mentions?.hashCode() ?: 0)
        result = 31 * result + (externalLinkUrl?.hashCode() ?: 0)
        return result
    }

    /**
     * The printed label is CreateCommentRequest, not the class name.
     */
    override fun toString(): String {
        return "CreateCommentRequest(content=$content, subscriberOnly=$subscriberOnly, images=$images, videos=$videos, " +
                "gif_ids=$gif_ids, gif_provider=$gif_provider, mediaType=$mediaType, stickerId=$stickerId, " +
                "mentions=$mentions, externalLinkUrl=$externalLinkUrl)"
    }

}
