/*
 * The states in which a poll can be displayed, from voting through to finished.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

enum class PollDisplayState {
    VOTE_FOR,
    VOTED_RESULTS,
    VOTED_NO_RESULTS,
    CANT_SEE_RESULTS_UNTIL_VOTE,
    FINISHED
}
