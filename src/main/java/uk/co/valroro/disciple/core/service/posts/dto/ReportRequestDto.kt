package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The reason of a report; the post id goes in the path, not in the body.
 */
class ReportRequestDto(
        val reason: String,
        @Transient val postId: String
)
