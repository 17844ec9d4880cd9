package uk.co.valroro.disciple.core.service.posts.dto

/**
 * The account's votes among the asked poll questions.
 */
class VotesResponseDto(val votes: List<VoteDto> = emptyList())
