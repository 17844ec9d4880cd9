/*
 * A post's poll: its optional closing time, the two result-hiding rules and its answers.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import org.joda.time.DateTime

class PollDto(
        val id: Long,
        val endsAt: DateTime?,
        val resultsHiddenUntilFinished: Boolean,
        val resultsHiddenUntilVoted: Boolean,
        val questions: List<QuestionDto> = emptyList()
)
