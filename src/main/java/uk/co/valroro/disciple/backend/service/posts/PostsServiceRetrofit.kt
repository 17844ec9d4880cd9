/*
 * Declares the backend's post, comment, like, poll and report calls, which Retrofit's create turns
 * into an implementation at run time. Most calls emit a decoded DTO through an Observable. A few
 * return the raw ResponseBody or Response, for cases where only success or headers matter.
 * getLikes and getPollVotes return their DTO directly. Paged lists are read by fetching a first
 * page and then passing later URLs to nextPage.
 */
package uk.co.valroro.disciple.backend.service.posts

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
import uk.co.valroro.disciple.core.repository.posts.model.entity.NotificationBlockResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentRequestDto
import uk.co.valroro.disciple.core.service.comments.dto.CreateCommentResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.CreatePostRequestDto
import uk.co.valroro.disciple.core.service.posts.dto.CreatePostResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.LikesResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PollVoteResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostShareLinkResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.PostsResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.ReportRequestDto
import uk.co.valroro.disciple.core.service.posts.dto.ReportResponseDto
import uk.co.valroro.disciple.core.service.posts.dto.VotesResponseDto

interface PostsServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): PostsServiceRetrofit = retrofit.create(PostsServiceRetrofit::class.java)
    }

    /**
     * type picks the kind of item being commented on, so one method serves several kinds; type
     * "posts" with id 7 posts to /api/v1/posts/7/comments.
     */
    @POST("/api/v1/{type}/{post-id}/comments")
    fun createComment(@Path("type") type: String, @Path("post-id") id: Long, @Body request: CreateCommentRequestDto): Observable<CreateCommentResponseDto>

    /**
     * Shares its path with deleteLike: POST adds the like and DELETE removes it. The request body
     * is whatever dummy converts to.
     */
    @POST("/api/v1/{likeType}/{post-id}/like")
    fun createLike(@Path("likeType") likeType: String, @Path("post-id") postId: String, @Body dummy: Any): Observable<ResponseBody?>

    @POST("/api/v1/posts")
    fun createPost(@Body request: CreatePostRequestDto): Observable<PostResponseDto>

    /**
     * Creating, reading and deleting the notification block all use this post path and differ only
     * by HTTP method.
     */
    @POST("/api/v1/posts/{post_id}/post_notification_block")
    fun createPostNotificationBlock(@Path("post_id") postId: String, @Body dummy: Any): Observable<ResponseBody>

    /**
     * Wrapped in Response so the caller can read the status code of the removal.
     */
    @DELETE("/api/v1/{likeType}/{post-id}/like")
    fun deleteLike(@Path("likeType") likeType: String, @Path("post-id") postId: String): Observable<Response<ResponseBody?>>

    @DELETE("/api/v1/posts/{post_id}")
    fun deletePost(@Path("post_id") postId: String): Observable<ResponseBody>

    @DELETE("/api/v1/posts/{post_id}/post_notification_block")
    fun deletePostNotificationBlock(@Path("post_id") postId: String): Observable<ResponseBody>

    /**
     * Edits through the v2 path with PUT, using the same request type as createPost, but decodes a
     * CreatePostResponseDto instead of a PostResponseDto.
     */
    @PUT("/api/v2/posts/{post-id}")
    fun editPost(@Path("post-id") postId: String, @Body request: CreatePostRequestDto): Observable<CreatePostResponseDto>

    /**
     * Each id is sent as its own likeable_ids[] parameter, so ids 3 and 5 send two of them
     * alongside likeable_type.
     */
    @GET("/api/v2/account/likes")
    fun getLikes(@Query("likeable_type") likeableType: String, @Query("likeable_ids[]") vararg ids: Long): LikesResponseDto

    @GET("/api/v2/recent_posts")
    fun getOneFeed(): Observable<PostsResponseDto>

    /**
     * The array is sent the same way, as one question_ids[] parameter per element.
     */
    @GET("/api/v2/account/poll_votes")
    fun getPollVotes(@Query("question_ids[]") ids: LongArray): VotesResponseDto

    /**
     * Same URL as getPostMedia, but the body is decoded into a PostResponseDto.
     */
    @GET("/api/v2/posts/{post_id}")
    fun getPost(@Path("post_id") postId: String): Observable<PostResponseDto>

    /**
     * The post's answer as it comes, headers and raw body, for reading its media directly.
     */
    @GET("/api/v2/posts/{post_id}")
    fun getPostMedia(@Path("post_id") postId: String): Observable<Response<ResponseBody>>

    @GET("/api/v1/posts/{post_id}/post_notification_block")
    fun getPostNotificationBlock(@Path("post_id") postId: String): Observable<NotificationBlockResponseDto>

    @GET("/api/v2/hashtags/{text}/posts")
    fun getPostsWithHashtag(@Path("text") text: String?): Observable<PostsResponseDto>

    @GET("/api/v2/users/{user_id}/recent_posts")
    fun getRecentPostsByAuthor(@Path("user_id") userId: String): Observable<PostsResponseDto>

    @POST("/api/v1/posts/{post_id}/post_share_links")
    fun getShareLink(@Path("post_id") postId: String, @Body dummy: Any): Observable<PostShareLinkResponseDto>

    /**
     * Both path parts fill in the wall URL: wall "12" with sortType "recent" gives
     * /api/v2/walls/12/recent, and asset_type is added as a query.
     */
    @GET("/api/v2/walls/{wall_id}/{sort_type}")
    fun getWallPosts(@Path("wall_id") wall: String?, @Path("sort_type") sortType: String?, @Query("asset_type") assetType: String?): Observable<PostsResponseDto>

    /**
     * The URL is used whole, so a next-page link can be followed without rebuilding its path or
     * query.
     */
    @GET
    fun nextPage(@Url url: String): Observable<PostsResponseDto>

    @POST("/api/v1/posts/{id}/reports")
    fun reportPost(@Path("id") id: String, @Body request: ReportRequestDto): Observable<ReportResponseDto>

    @POST("/api/v1/polling/questions/{question_id}/vote")
    fun voteOnPoll(@Path("question_id") questionId: String, @Body dummy: Any): Observable<PollVoteResponseDto>
}
