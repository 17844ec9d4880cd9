/*
 * The low, medium and high quality versions of a video; any of them may be null.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentVideoVersionsDto(
        val lowQuality: CommentVideoVersionDto?,
        val mediumQuality: CommentVideoVersionDto?,
        val highQuality: CommentVideoVersionDto?
)
