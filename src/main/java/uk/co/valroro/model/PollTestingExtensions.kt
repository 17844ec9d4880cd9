/*
 * Copies a question, marked voted only if the ids match; the count changes only when the vote
 * state flips.
 */
package uk.co.valroro.model

fun Question.maybeChange(option: Question) = if (option.id == id) voteFor() else unVoteFor()

private fun Question.unVoteFor() = Question(id, content, false, if (voted) votesCount - 1 else votesCount)

private fun Question.voteFor() = Question(id, content, true, if (!voted) votesCount + 1 else votesCount)
