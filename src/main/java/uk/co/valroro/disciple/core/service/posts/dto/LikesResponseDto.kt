package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The account's likes among the asked ids.
 */
class LikesResponseDto(val likes: List<LikeDto> = emptyList())
