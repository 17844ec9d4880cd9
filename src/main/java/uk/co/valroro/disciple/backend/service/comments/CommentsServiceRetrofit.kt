/*
 * Retrofit 2 interface for reading, writing, liking and reporting comments and replies. Each list
 * starts with a first page from a type-and-id route. Later pages are fetched by passing the full
 * next-page link to nextPage or repliesNextPage. Most methods return RxJava Observables, so the
 * Retrofit passed to create needs an RxJava call adapter. likeComment wraps its body in Response,
 * so non-2xx answers arrive as items that carry their status code rather than as errors. getLikes
 * needs an adapter that returns bodies directly, such as SynchronousCallAdapterFactory; it blocks
 * the caller, and ids 3 and 7 add likeable_ids[] twice.
 */
package uk.co.valroro.disciple.backend.service.comments

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsLikesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentResponseDto

/**
 * Comments and replies of posts and of other commentable content; {type} names the content kind,
 * as in the comment route of PostsServiceRetrofit.
 */
interface CommentsServiceRetrofit {
    companion object {
        /**
         * The proxy takes its base URL, converters and call adapters from the Retrofit passed in.
         */
        fun create(retrofit: Retrofit): CommentsServiceRetrofit = retrofit.create(CommentsServiceRetrofit::class.java)
    }

    /**
     * type is inserted as given, so "posts" yields /api/v1/posts/{post-id}/comments.
     */
    @GET("/api/v1/{type}/{post-id}/comments")
    fun getComments(@Path("type") type: String, @Path("post-id") postId: String): Observable<CommentsResponseDto>

    @GET
    fun nextPage(@Url url: String): Observable<CommentsResponseDto>

    @GET("/api/v1/comments/{comment_id}/replies")
    fun getReplies(@Path("comment_id") commentId: String): Observable<CommentRepliesResponseDto>

    @GET
    fun repliesNextPage(@Url url: String): Observable<CommentRepliesResponseDto>

    @POST("/api/v1/{type}/{post-id}/comments")
    fun createComment(@Path("type") type: String, @Path("post-id") postId: String, @Body request: CreateCommentRequestDto): Observable<CreateCommentResponseDto>

    /**
     * Replies use the same request and response types as top-level comments; only the route
     * differs.
     */
    @POST("/api/v1/comments/{comment_id}/replies")
    fun replyToComment(@Path("comment_id") commentId: String, @Body request: CreateCommentRequestDto): Observable<CreateCommentResponseDto>

    @GET("/api/v1/comments/{comment_id}")
    fun getComment(@Path("comment_id") commentId: String): Observable<CommentResponseDto>

    /**
     * Editing goes to the v2 route but reuses the creation body and response types.
     */
    @PUT("/api/v2/comments/{comment_id}")
    fun editComment(@Path("comment_id") commentId: String, @Body request: CreateCommentRequestDto): Observable<CreateCommentResponseDto>

    @DELETE("/api/v1/comments/{comment_id}")
    fun deleteComment(@Path("comment_id") commentId: String): Observable<ResponseBody>

    @POST("/api/v1/comments/{id}/reports")
    fun reportComment(@Path("id") id: String, @Body request: ReportCommentRequestDto): Observable<ReportCommentResponseDto>

    /**
     * Whatever the caller passes as dummy is serialized and sent as the request body.
     */
    @POST("/api/v1/comments/{comment_id}/like")
    fun likeComment(@Path("comment_id") commentId: String, @Body dummy: Any): Observable<Response<ResponseBody>>

    /**
     * Unliking sends DELETE to the same route that likeComment POSTs to, and returns only the raw
     * body.
     */
    @DELETE("/api/v1/comments/{comment_id}/like")
    fun unlikeComment(@Path("comment_id") commentId: String): Observable<ResponseBody>

    /**
     * Returns the body directly, not an Observable. Each id becomes its own likeable_ids[] entry.
     */
    @GET("/api/v2/account/likes")
    fun getLikes(@Query("likeable_type") likeableType: String, @Query("likeable_ids[]") vararg ids: Long): CommentsLikesResponseDto
}
