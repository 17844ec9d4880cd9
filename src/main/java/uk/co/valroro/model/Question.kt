/*
 * Converts a poll option to and from the core Question by copying its four fields; poll is outside
 * the primary constructor, so the conversion drops it and data-class equals, hashCode and copy
 * ignore it.
 */
package uk.co.valroro.model

import uk.co.valroro.disciple.core.repository.posts.model.entity.Question as CoreQuestion

/**
 * One option of a poll: its text, whether the user voted for it and how many votes it has. The
 * poll it belongs to is set when the poll hands out its questions.
 */
data class Question(
        val id: Long,
        val content: String,
        val voted: Boolean,
        val votesCount: Int
) {
    var poll: Poll? = null

    fun toCore() = CoreQuestion(id, content, voted, votesCount)

    companion object {
        fun fromCore(core: CoreQuestion) = Question(core.id, core.content, core.voted, core.votesCount)
    }
}
