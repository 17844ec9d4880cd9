package uk.co.valroro.disciple.core.service.comments.dto

import org.joda.time.DateTime

/**
 * A comment or a reply as the server sends it; liked is set afterwards from the account's likes.
 */
class CommentDto(
        val id: Long,
        val sticker: StickerDto?,
        val repliesCount: Int,
        val author: CommentAuthorDto,
        val content: String?,
        val publishedAt: DateTime?,
        var liked: Boolean,
        val likesCount: Int,
        val images: List<CommentImageVersionsDto> = emptyList(),
        val videos: List<CommentVideoDto> = emptyList(),
        val gifs: List<CommentWallGifDto> = emptyList(),
        val mediaType: String?,
        val aspectRatio: Float?,
        val mentions: List<CommentMentionDto> = emptyList(),
        val hashtags: List<CommentHashtagDto> = emptyList(),
        val externalLinks: List<CommentExternalLinkDto> = emptyList(),
        val edited: Boolean?
)
