/*
 * bind rebuilds the container each time. It works out one PollDisplayState from the poll's end
 * time, the user's votes and its result settings. It turns that state into two flags, can vote and
 * show results. It then makes one TextView row per question through createRow, and all rows share
 * the total vote count.
 */
package app.di.posts

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.repository.posts.model.entity.Poll
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.Question
import uk.co.valroro.disciple.core.repository.posts.model.value.PollDisplayState

/**
 * Shows the poll of a post in its container, one row per question, by the poll's display state.
 * Before the user has voted (and while the poll is open) a row is a choice: tapping it sends the
 * question id with the post to voteClick. Once voted or ended, each row shows its share of the
 * votes, unless the poll keeps its results until it ends. A post without a poll hides the
 * container.
 */
class PollBinder(
    val container: ViewGroup,
    val post: Post,
    val voteClick: (Long, Post) -> Unit
) {

    fun bind() {
        // Old rows are removed first, so binding again doesn't add a second set of rows.
        container.removeAllViews()
        val poll = post.poll
        // A poll with no questions is hidden, just like a missing one.
        if (poll == null || poll.questions.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE

        val state = displayState(poll)
        val canVote = state == PollDisplayState.VOTE_FOR || state == PollDisplayState.CANT_SEE_RESULTS_UNTIL_VOTE
        // There is no else branch, so a new PollDisplayState value stops this from compiling until
        // it gets a case.
        val showResults = when (state) {
            PollDisplayState.VOTED_NO_RESULTS -> false
            PollDisplayState.FINISHED -> true
            PollDisplayState.VOTED_RESULTS -> true
            PollDisplayState.VOTE_FOR -> false
            PollDisplayState.CANT_SEE_RESULTS_UNTIL_VOTE -> false
        }
        // Computed once for all rows; every percentage divides by it.
        val totalVotes = poll.questions.sumBy { it.votesCount }

        poll.questions.forEach { question ->
            container.addView(createRow(question, canVote, showResults, totalVotes))
        }
    }

    /**
     * An ended poll shows its results; after a vote they show unless the poll keeps them until it
     * ends; before a vote the questions are choices (the poll may keep its results until then).
     */
    private fun displayState(poll: Poll): PollDisplayState {
        // A poll with no end time never counts as finished.
        val finished = poll.endsAt?.isBefore(DateTime.now()) ?: false
        val hasVoted = poll.questions.any { it.voted }
        return when {
            // Order matters: an ended poll shows results even if they were hidden until it ended,
            // and a vote outranks results hidden until voting.
            finished -> PollDisplayState.FINISHED
            hasVoted && poll.resultsHiddenUntilFinished -> PollDisplayState.VOTED_NO_RESULTS
            hasVoted -> PollDisplayState.VOTED_RESULTS
            poll.resultsHiddenUntilVoted -> PollDisplayState.CANT_SEE_RESULTS_UNTIL_VOTE
            else -> PollDisplayState.VOTE_FOR
        }
    }

    private fun createRow(question: Question, canVote: Boolean, showResults: Boolean, totalVotes: Int): View {
        val context = container.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            text = if (showResults) {
                // Integer division rounds down: with votes of 1, 1 and 1, each row shows 33%, for
                // a sum of 99. Zero votes show 0% instead of dividing by zero.
                val percent = if (totalVotes > 0) question.votesCount * 100 / totalVotes else 0
                "${question.content}  $percent%"
            } else {
                question.content
            }
            // The user's own choice stands out once the results show.
            setTypeface(typeface, if (question.voted) Typeface.BOLD else Typeface.NORMAL)
            isEnabled = canVote
            // Only rows that can vote get a listener, and each one sends its own question's id.
            if (canVote) {
                setOnClickListener { voteClick(question.id, post) }
            }
        }
    }
}
