/*
 * A mentioned user's id, with a nullable indices array as for hashtags.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentMentionDto(
        val userId: Long,
        val indices: IntArray?
)
