/*
 * Carries a post as the server sends it, including a nested highlighted comment of the same type,
 * an optional group and poll, and lists of media. The liked flag is its only mutable value. Gson
 * fills the private likedValue from the JSON key "liked", callers read it through the liked
 * property, and setLiked overwrites it.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto
import uk.co.valroro.disciple.core.service.groups.dto.GroupDto

/**
 * A post as the server sends it; liked is set afterwards from the account's likes.
 */
class PostDto(
        val id: Long,
        val likesCount: Int,
        val commentsCount: Int,
        val shareLinksCount: Int,
        val subscriberOnly: Boolean,
        liked: Boolean,
        val sponsored: Boolean,
        val exclusive: Boolean,
        val publicUrl: String?,
        val wall: String?,
        val edited: Boolean,
        val group: GroupDto?,
        val actionButton: ActionButtonDto?,
        val highlightedComment: PostDto?,
        val links: LinksDto?,
        val poll: PollDto?,
        val author: AuthorDto,
        val content: String?,
        val publishedAt: DateTime?,
        val images: List<CommonImageVersionsDto> = emptyList(),
        val videos: List<VideoDto> = emptyList(),
        val gifs: List<WallGifDto> = emptyList(),
        val mediaType: String?,
        val aspectRatio: Float?,
        val mentions: List<MentionDto>?,
        val hashtags: List<HashtagDto>?,
        val externalLinks: List<ExternalLinkDto>?
) {
    /**
     * The annotation keeps the wire key "liked" even though the field is named likedValue, so the
     * constructor argument and the server value land in the same place.
     */
    @SerializedName("liked")
    private var likedValue: Boolean = liked

    /**
     * This is a read-only view of likedValue, so outside code can change the flag only through
     * setLiked.
     */
    val liked: Boolean
        get() = likedValue

    /**
     * Replaces whatever value came from the constructor or the JSON.
     */
    fun setLiked(liked: Boolean) {
        likedValue = liked
    }
}
