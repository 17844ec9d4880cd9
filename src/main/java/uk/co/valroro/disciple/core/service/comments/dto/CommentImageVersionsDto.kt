package uk.co.valroro.disciple.core.service.comments.dto

/**
 * An image with its versions keyed by size name.
 */
class CommentImageVersionsDto(
        val id: Long,
        val versions: Map<String, CommentImageVersionDto> = emptyMap()
)
