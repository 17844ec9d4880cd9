/*
 * A question whose voted flag can change after construction, while its id, content and votesCount
 * stay fixed.
 */
package uk.co.valroro.disciple.core.repository.posts.model.entity

class Question(
    val id: Long,
    val content: String,
    voted: Boolean,
    val votesCount: Int
) {
    private var votedState: Boolean = voted

    val voted: Boolean
        get() = votedState

    /**
     * Changes only the flag; votesCount is not adjusted to match.
     */
    fun setVoted(voted: Boolean) {
        votedState = voted
    }
}
