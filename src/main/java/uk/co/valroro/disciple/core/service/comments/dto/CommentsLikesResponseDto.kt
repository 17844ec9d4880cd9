package uk.co.valroro.disciple.core.service.comments.dto

import uk.co.valroro.disciple.core.service.posts.dto.LikeDto

/**
 * The account's likes among the asked comment ids.
 */
class CommentsLikesResponseDto(val likes: List<LikeDto> = emptyList())
