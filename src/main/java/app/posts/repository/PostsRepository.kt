/*
 * Adds the poll vote to the PostService contract and gives replacePost a default body. An
 * implementer therefore writes voteOnPoll once, and callers using either name reach the same code
 * with the same two arguments.
 */
package app.posts.repository

import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/**
 * The posts repository that PostsRepositoryImpl implements: the PostService contract, with the poll
 * vote under its own name. PostService calls the same operation replacePost (a question id and the
 * post whose poll is replaced), so that name hands on to voteOnPoll.
 */
interface PostsRepository : PostService {

    /**
     * Answers with the post as the repository returns it after the vote, or the error.
     */
    fun voteOnPoll(questionId: Long, post: Post): Observable<Either<BasicError, Post>>

    override fun replacePost(thisPostId: Long, post: Post): Observable<Either<BasicError, Post>> =
        voteOnPoll(thisPostId, post)
}
