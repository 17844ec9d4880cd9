/*
 * One page of comments; unlike the archive lists, meta here is not nullable.
 */
package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class CommentsResponseDto(
        val comments: List<CommentDto> = emptyList(),
        val meta: MetaPaginationDto
)
