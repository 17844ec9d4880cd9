package uk.co.valroro.disciple.core.service.comments.dto

/**
 * The body of a new or edited comment.
 */
class CreateCommentRequestDto(
        val content: String?,
        val subscriberOnly: Boolean,
        val images: List<String>,
        val videos: List<String>,
        val gifIds: List<String>,
        val gifProvider: String?,
        val mediaType: String?,
        val stickerId: String?,
        val mentions: List<Long>?,
        val externalLinkUrl: String?
)
