/*
 * Models a poll and its questions, converting from and to the core entity. It derives whether the
 * poll is finished, the end date text, the user's vote and each question's share of the votes.
 * Questions gain a back-reference to their poll whenever they are read through getQuestions or
 * question.
 */
package uk.co.valroro.model

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter
import uk.co.valroro.disciple.core.repository.posts.model.entity.Poll as CorePoll

val dateFormat: DateTimeFormatter = DateTimeFormat.shortDateTime()

data class Poll(
    val id: Long,
    val endsAt: DateTime?,
    val resultsHiddenUntilFinished: Boolean = false,
    val resultsHiddenUntilVoted: Boolean = false,
    private val questions: List<Question>
) {
    // A poll with no end time never counts as finished.
    val isFinished: Boolean
        get() = endsAt?.isBeforeNow ?: false

    fun formattedEndDate(): String = dateFormat.print(endsAt)

    fun hasVoted(): Boolean = questions.any { it.voted }

    // Links every question back to this poll before handing the list out
    fun getQuestions(): List<Question> {
        questions.forEach { it.poll = this }
        return questions
    }

    fun question(id: Long): Question? =
        getQuestions().firstOrNull { it.id == id }

    // Looks the option up by id and divides its votes by the sum over all questions. For example,
    // 3 of 8 votes gives 37.5, rounded to 38. An id not in this poll gives 0.
    fun getPercent(option: Question): Int {
        val question = question(option.id)

        val votes = questions.fold(0) { acc, question -> acc + question.votesCount }
        question?.run {
            return Math.round(votesCount * 100f / votes)
        }
        return 0
    }

    fun myVote(): Question? {
        return questions.firstOrNull { it.voted }
    }

    companion object {

        /**
         * A null core poll maps to null.
         */
        fun fromCore(poll: CorePoll?): Poll? {
            return poll?.run {
                Poll(
                    id = id,
                    endsAt = endsAt,
                    resultsHiddenUntilFinished = resultsHiddenUntilFinished,
                    resultsHiddenUntilVoted = resultsHiddenUntilVoted,
                    questions = questions.map { Question.fromCore(it) }
                )
            }
        }
    }

    fun toCore() = CorePoll(
        id = id,
        endsAt = endsAt,
        resultsHiddenUntilFinished = resultsHiddenUntilFinished,
        resultsHiddenUntilVoted = resultsHiddenUntilVoted,
        questions = questions.map { it.toCore() }
    )
}
