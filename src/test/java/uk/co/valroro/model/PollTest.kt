/*
 * Converts a core poll entity into the app's Poll and back, checking the percentages, the current
 * vote and the rule for moving a vote between options.
 */
package uk.co.valroro.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.valroro.disciple.core.repository.posts.model.entity.Poll as CorePoll
import uk.co.valroro.disciple.core.repository.posts.model.entity.Question as CoreQuestion

/** The poll rules: percentages of all votes, and a vote moving from one option to another. */
class PollTest {

    /**
     * 3 and 9 votes make 12 in all, and the second option carries the voted flag.
     */
    private val core = CorePoll(7, null, false, false, listOf(
            CoreQuestion(1, "Yes", false, 3),
            CoreQuestion(2, "No", true, 9)))

    @Test
    fun percentagesAreOfAllVotesAndTheVoteIsFoundByOption() {
        val poll = Poll.fromCore(core)!!
        val (yes, no) = poll.getQuestions()
        // 3 of 12 votes is 25 percent and 9 of 12 is 75.
        assertEquals(25, poll.getPercent(yes))
        assertEquals(75, poll.getPercent(no))
        // Each question points back to the poll that holds it.
        assertSame(poll, yes.poll)
        assertTrue(poll.hasVoted())
        // myVote is the question whose voted flag is set, id 2.
        assertEquals(2L, poll.myVote()!!.id)
        assertFalse(poll.isFinished)

        val empty = Poll(8, null, questions = listOf(Question(1, "A", false, 0)))
        // A poll with zero votes in total gives 0 percent, and with no voted question myVote is
        // null.
        assertEquals(0, empty.getPercent(Question(1, "A", false, 0)))
        assertNull(empty.myVote())
        // Converting back to the core entity keeps every vote count, 3 and 9.
        assertEquals(core.questions.map { it.votesCount }, poll.toCore().questions.map { it.votesCount })
    }

    @Test
    fun changingTheVoteMovesOneVoteBetweenOptions() {
        val poll = Poll.fromCore(core)!!
        val yes = poll.getQuestions()[0]
        // maybeChange with yes moves the vote: Yes gains one, 3 to 4, and No, which held the vote,
        // loses one, 9 to 8.
        val changed = poll.getQuestions().map { it.maybeChange(yes) }
        assertEquals(listOf(true, false), changed.map { it.voted })
        assertEquals(listOf(4, 8), changed.map { it.votesCount })
        // Voting again for the same option changes no count.
        assertEquals(listOf(4, 8), changed.map { it.maybeChange(yes) }.map { it.votesCount })
    }
}
