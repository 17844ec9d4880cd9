/*
 * Maps each comment operation onto one CommentsServiceRetrofit call and wraps it with
 * setupRetrofitEndpoint into an Observable of Either<BasicError, DTO>, holding no state. Several
 * methods reorder their arguments. getComments and createComment pass the type or parent
 * collection before the item id, and reportComment takes the comment id out of the request.
 * getLikes alone is a plain synchronous call that returns the DTO itself.
 */
package app.shared.base.domain.data.service.comments

import app.comments.api.CommentService
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import uk.co.valroro.disciple.backend.service.comments.CommentsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsLikesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The comment server calls; each answer comes as Right, a failure as a Left. The commented item
 * is named by its id and its type, the collection in the path (posts, articles).
 */
class CommentServiceImpl(private val retrofit: CommentsServiceRetrofit) : CommentService {

    /**
     * The first page of comments of the item postId of the type tag.
     */
    override fun getComments(postId: String, tag: String): Observable<Either<BasicError, CommentsResponseDto>> =
            retrofit.getComments(tag, postId).setupRetrofitEndpoint()

    /**
     * Takes a complete next-page URL instead of ids, so the caller decides which page comes next.
     */
    override fun nextPage(url: String): Observable<Either<BasicError, CommentsResponseDto>> =
            retrofit.nextPage(url).setupRetrofitEndpoint()

    /**
     * The first page of replies to the comment with this id.
     */
    override fun getReplies(postId: String): Observable<Either<BasicError, CommentRepliesResponseDto>> =
            retrofit.getReplies(postId).setupRetrofitEndpoint()

    /**
     * A new comment on the item postId whose type (the parent collection) is parentId.
     */
    override fun createComment(postId: String, parentId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>> =
            retrofit.createComment(parentId, postId, request).setupRetrofitEndpoint()

    /**
     * Fetches one comment by its id alone, with no post or type needed.
     */
    override fun getComment(commentId: String): Observable<Either<BasicError, CommentResponseDto>> =
            retrofit.getComment(commentId).setupRetrofitEndpoint()

    /**
     * Same as nextPage, but parses the reply page DTO.
     */
    override fun repliesNextPage(url: String): Observable<Either<BasicError, CommentRepliesResponseDto>> =
            retrofit.repliesNextPage(url).setupRetrofitEndpoint()

    /**
     * Edits the comment with this id.
     */
    override fun editComment(postId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>> =
            retrofit.editComment(postId, request).setupRetrofitEndpoint()

    /**
     * Only the response body comes back, so the caller does not see the HTTP status here, unlike
     * likeComment.
     */
    override fun deleteComment(commentId: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.deleteComment(commentId).setupRetrofitEndpoint()

    /**
     * The comment id is read from the request, so it is sent both as the path argument and inside
     * the body.
     */
    override fun reportComment(request: ReportCommentRequestDto): Observable<Either<BasicError, ReportCommentResponseDto>> =
            retrofit.reportComment(request.commentId, request).setupRetrofitEndpoint()

    /**
     * An empty Any() object is sent as the body. The whole Response is returned so the caller can
     * read its status.
     */
    override fun likeComment(commentId: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.likeComment(commentId, Any()).setupRetrofitEndpoint()

    override fun unlikeComment(commentId: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.unlikeComment(commentId).setupRetrofitEndpoint()

    /**
     * A reply to the comment commentId; the server finds the post and the thread from it.
     */
    override fun replyToComment(postId: String, parentId: String, commentId: String, request: CreateCommentRequestDto): Observable<Either<BasicError, CreateCommentResponseDto>> =
            retrofit.replyToComment(commentId, request).setupRetrofitEndpoint()

    /**
     * Runs synchronously on the caller's thread and returns the DTO itself, without
     * setupRetrofitEndpoint or Either. The ids are spread into the varargs of the Retrofit call.
     */
    override fun getLikes(params: String, ids: LongArray): CommentsLikesResponseDto = retrofit.getLikes(params, *ids)
}
