package uk.co.valroro.disciple.core.service.video.dto

/**
 * The share link made for a post.
 */
class PostShareLinkDto(
        val url: String?,
        val postId: Long,
        val code: String?
)
