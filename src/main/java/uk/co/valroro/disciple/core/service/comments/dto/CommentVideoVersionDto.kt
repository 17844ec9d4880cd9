/*
 * One quality of a comment video: urls that may be missing, plus its width and height.
 */
package uk.co.valroro.disciple.core.service.comments.dto

class CommentVideoVersionDto(
        val baseUrl: String?,
        val thumbnailUrl: String?,
        val width: Int,
        val height: Int
)
