package uk.co.valroro.disciple.core.service.posts.dto

/**
 * One answer of a poll; voted is set afterwards from the account's poll votes.
 */
class QuestionDto(
        val id: Long,
        val content: String,
        var voted: Boolean,
        val votesCount: Int
)
