/*
 * A post's poll: an optional end time, two result-hiding rules, and its questions.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

import org.joda.time.DateTime

data class Poll(
    val id: Long,
    val endsAt: DateTime?,
    val resultsHiddenUntilFinished: Boolean,
    val resultsHiddenUntilVoted: Boolean,
    val questions: List<Question>
)
