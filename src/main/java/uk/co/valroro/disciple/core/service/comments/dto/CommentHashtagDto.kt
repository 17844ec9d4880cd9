/*
 * A hashtag in a comment: its text and a nullable indices array.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentHashtagDto(
        val text: String,
        val indices: IntArray?
)
