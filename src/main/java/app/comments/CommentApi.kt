package app.comments

import app.comment.dto.Comment
import app.comment.dto.CreateCommentRequest2
import app.comment.dto.CreateCommentResponse2
import app.comment.dto.RepliesResponse
import app.kernel.value.Report
import app.list.EndlessList
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Single calls return an Observable wrapping Either, with BasicError on the left. The list itself is
 * observed through observeComments and grows as an EndlessList.
 */
interface CommentApi {
    /**
     * Loads the next page of the comments into the observed list, when there is one.
     */
    fun loadNextPage(hashtagColor: Int)
    fun observeComments(): Observable<EndlessList<Comment>>
    fun hasMore(): Boolean
    fun fetchComment(commentId: String): Observable<Either<BasicError, Comment>>
    fun getComment(commentId: String): Observable<Either<BasicError, Comment>>
    fun getReplies(commentId: String, limit: Int): Observable<Either<BasicError, RepliesResponse>>
    /**
     * Loads the first page of the post's comments into the observed list. It returns nothing; the
     * result arrives through observeComments.
     */
    fun loadComments(postId: String, hashtagColor: Int)
    fun reportComment(
        commentId: String,
        reason: String
    ): Observable<Either<BasicError, Report>>

    fun setRepliesCount(commentId: String, count: Int)
    fun getRepliesPage(
        commentId: String,
        cursor: String,
        hashtagColor: Int
    ): Observable<Either<BasicError, RepliesResponse>>

    fun createReplyWithMentions(
        commentId: String,
        message: String,
        mediaUrl: String,
        commentData: CreateCommentRequest2,
        limit: Int
    ): Observable<Either<BasicError, CreateCommentResponse2>>

    fun editComment(
        commentId: String,
        content: String,
        data: CreateCommentRequest2
    ): Observable<Either<BasicError, CreateCommentResponse2>>

    fun createComment(
        id: String,
        data: CreateCommentRequest2
    ): Observable<Either<BasicError, CreateCommentResponse2>>

    fun createReply(
        commentId: String,
        data: CreateCommentRequest2,
        limit: Int
    ): Observable<Either<BasicError, CreateCommentResponse2>>

    /**
     * On success this returns a String.
     */
    fun deleteComment(commentId: String): Observable<Either<BasicError, String>>

    /**
     * Likes the comment; on success this returns the comment's id.
     */
    fun likeComment(commentId: String): Observable<Either<BasicError, String>>

    /**
     * Takes back the like of the comment; on success this returns the comment's id.
     */
    fun unlikeComment(commentId: String): Observable<Either<BasicError, String>>

    /**
     * The comments sent and not yet on the server, shown before the list while they are posted.
     */
    fun getPendingComments(): List<Comment>
}
