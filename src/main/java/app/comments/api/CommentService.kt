/*
 * Declares the comment operations on posts: listing, paging, replies, creating, editing, deleting,
 * reporting and liking. Every call except getLikes returns an RxJava Observable whose Either holds
 * a BasicError or the result. getLikes returns its DTO directly rather than through an Observable,
 * so its signature has no BasicError path.
 */
package app.comments.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsLikesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentResponseDto

interface CommentService {
    fun getComments(postId: String, tag: String): Observable<Either<BasicError, CommentsResponseDto>>

    /**
     * nextPage and repliesNextPage take a url string and return the same DTOs as getComments and
     * getReplies, so later pages are handled like the first.
     */
    fun nextPage(url: String): Observable<Either<BasicError, CommentsResponseDto>>

    fun getReplies(postId: String): Observable<Either<BasicError, CommentRepliesResponseDto>>

    fun createComment(postId: String, parentId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>>

    fun getComment(commentId: String): Observable<Either<BasicError, CommentResponseDto>>

    fun repliesNextPage(url: String): Observable<Either<BasicError, CommentRepliesResponseDto>>

    /**
     * editComment reuses CreateCommentRequestDto and CreateCommentResponseDto, so an edit sends
     * and receives the same shapes as a new comment.
     */
    fun editComment(postId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>>

    fun deleteComment(commentId: String): Observable<Either<BasicError, ResponseBody>>

    fun reportComment(request: ReportCommentRequestDto): Observable<Either<BasicError, ReportCommentResponseDto>>

    /**
     * likeComment yields the whole Retrofit Response, which exposes status and headers, while
     * unlikeComment and deleteComment yield only the body.
     */
    fun likeComment(commentId: String): Observable<Either<BasicError, Response<ResponseBody>>>

    fun unlikeComment(commentId: String): Observable<Either<BasicError, ResponseBody>>

    fun replyToComment(postId: String, parentId: String, commentId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>>

    fun getLikes(params: String, ids: LongArray): CommentsLikesResponseDto
}
