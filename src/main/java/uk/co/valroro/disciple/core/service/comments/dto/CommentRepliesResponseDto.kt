/*
 * One page of replies to a comment; replies share CommentDto with top-level comments.
 */
package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class CommentRepliesResponseDto(
        val replies: List<CommentDto> = emptyList(),
        val meta: MetaPaginationDto
)
