package app.comments.api

import m.b.Tracker

import q.ResponseBody

import t.Response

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
    fun getComments(postId: String, tag: String): Tracker<Either<BasicError, CommentsResponseDto>>

    /**
     * Paging methods take the full next-page url from a prior response, not a post id.
     */
    fun nextPage(url: String): Tracker<Either<BasicError, CommentsResponseDto>>

    fun getReplies(postId: String): Tracker<Either<BasicError, CommentRepliesResponseDto>>

    fun createComment(postId: String, parentId: String, request: CreateCommentRequestDto): Tracker<Either<BasicError, CreateCommentResponseDto>>

    fun getComment(commentId: String): Tracker<Either<BasicError, CommentResponseDto>>

    fun repliesNextPage(url: String): Tracker<Either<BasicError, CommentRepliesResponseDto>>

    fun editComment(postId: String, request: CreateCommentRequestDto): Tracker<Either<BasicError, CreateCommentResponseDto>>

    fun deleteComment(commentId: String): Tracker<Either<BasicError, ResponseBody>>

    fun reportComment(request: ReportCommentRequestDto): Tracker<Either<BasicError, ReportCommentResponseDto>>

    /**
     * Returns the whole Response, not just the body, so the caller can read the status and
     * headers; unlikeComment returns only the body.
     */
    fun likeComment(commentId: String): Tracker<Either<BasicError, Response<ResponseBody>>>

    fun unlikeComment(commentId: String): Tracker<Either<BasicError, ResponseBody>>

    /**
     * Takes postId, parentId and commentId together, while createComment takes only postId and
     * parentId.
     */
    fun replyToComment(postId: String, parentId: String, commentId: String, request: CreateCommentRequestDto): Tracker<Either<BasicError, CreateCommentResponseDto>>

    /**
     * This is the only method here that returns a plain DTO, with no Tracker or Either, so a
     * caller gets the result directly and a failure is not wrapped as a BasicError.
     */
    fun getLikes(params: String, ids: LongArray): CommentsLikesResponseDto
}
