package uk.co.valroro.disciple.core.service.comments.dto

/**
 * The reason of a report; the comment id goes in the path, not in the body.
 */
class ReportCommentRequestDto(
        val reason: String,
        @Transient val commentId: String
)
