package app.di.posts

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.Question

/**
 * Shows the poll of a post in its container, one row per question. Before the user has voted
 * (and while the poll is open) a row is a choice: tapping it sends the question id with the post
 * to voteClick. Each row shows its share of the votes, unless the poll hides its results until it
 * ends or until the user votes. A post without a poll hides the container.
 */
class PollBinder(
    val container: ViewGroup,
    val post: Post,
    val voteClick: (Long, Post) -> Unit
) {

    fun bind() {
        container.removeAllViews()
        val poll = post.poll
        if (poll == null || poll.questions.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE

        val finished = poll.endsAt?.isBefore(DateTime.now()) ?: false
        val hasVoted = poll.questions.any { it.voted }
        val canVote = !hasVoted && !finished
        val showResults = when {
            poll.resultsHiddenUntilFinished -> finished
            poll.resultsHiddenUntilVoted -> hasVoted || finished
            else -> true
        }
        val totalVotes = poll.questions.sumBy { it.votesCount }

        poll.questions.forEach { question ->
            container.addView(createRow(question, canVote, showResults, totalVotes))
        }
    }

    private fun createRow(question: Question, canVote: Boolean, showResults: Boolean, totalVotes: Int): View {
        val context = container.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            text = if (showResults) {
                val percent = if (totalVotes > 0) question.votesCount * 100 / totalVotes else 0
                "${question.content}  $percent%"
            } else {
                question.content
            }
            // The user's own choice stands out once the results show.
            setTypeface(typeface, if (question.voted) Typeface.BOLD else Typeface.NORMAL)
            isEnabled = canVote
            if (canVote) {
                setOnClickListener { voteClick(question.id, post) }
            }
        }
    }
}
