/*
 * Forwards each PostService call to the posts Retrofit interface, one request per method, with no
 * state kept. Calls about one post or one action end in setupRetrofitEndpoint. The feed, wall,
 * hashtag, recent-by-author and next-page calls return the Retrofit Observable untouched, so an
 * HTTP failure ends those streams through onError. getPollVotes and getLikes return the DTO
 * directly, so their request runs on the caller's thread. The like and unlike paths first turn a
 * missing body into a zero-byte one, so what reaches setupRetrofitEndpoint is never null.
 */
package app.shared.base.domain.data.service.posts

import app.members.PostService
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import uk.co.valroro.disciple.backend.service.posts.PostsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.NotificationBlockResponseDto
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
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The posts server calls: each single call's answer comes as Right, a failure as a Left; the list
 * calls and the blocking lookups hand on the answer as it is.
 */
class PostsServiceImpl(private val retrofit: PostsServiceRetrofit) : PostService {

    override fun createPost(request: CreatePostRequestDto): Observable<Either<BasicError, PostResponseDto>> =
            retrofit.createPost(request).setupRetrofitEndpoint()

    /**
     * Any() fills the request body that the vote endpoint takes; it has no fields, so the poll id
     * is the only data this method passes.
     */
    override fun votePoll(id: String): Observable<Either<BasicError, PollVoteResponseDto>> =
            retrofit.voteOnPoll(id, Any()).setupRetrofitEndpoint()

    /**
     * Returns the DTO itself, not an Observable, so the caller waits for the server;
     * setupRetrofitEndpoint is not applied, so no Left is made here.
     */
    override fun getPollVotes(ids: LongArray): VotesResponseDto = retrofit.getPollVotes(ids)

    /**
     * A like answered without a body counts as done, with an empty body.
     */
    override fun likePost(id: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.createLike(POST_LIKE_TYPE, id, Any())
                    .map { it ?: emptyBody() }
                    .setupRetrofitEndpoint()

    /**
     * deleteLike yields the Retrofit Response rather than the body, so body() is read here; when
     * it is null, the zero-byte body is used, as for likePost.
     */
    override fun unlikePost(id: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.deleteLike(POST_LIKE_TYPE, id)
                    .map { it.body() ?: emptyBody() }
                    .setupRetrofitEndpoint()

    /**
     * The spread operator passes the ids as separate vararg values: [4, 9] becomes getLikes(id, 4,
     * 9), and an empty array passes no ids at all.
     */
    override fun getLikes(id: String, ids: LongArray): LikesResponseDto = retrofit.getLikes(id, *ids)

    /**
     * The post id is read from the request and used twice: once in the path, and again inside the
     * request that is sent as the body.
     */
    override fun reportPost(request: ReportRequestDto): Observable<Either<BasicError, ReportResponseDto>> =
            retrofit.reportPost(request.postId, request).setupRetrofitEndpoint()

    /**
     * Any() is the empty body the share-link endpoint takes, so only the post id is supplied.
     */
    override fun getPostShareLink(id: String): Observable<Either<BasicError, PostShareLinkResponseDto>> =
            retrofit.getShareLink(id, Any()).setupRetrofitEndpoint()

    /**
     * No setupRetrofitEndpoint here: the feed arrives as plain PostsResponseDto values, and an
     * HTTP error ends the stream with onError.
     */
    override fun getOneFeed(): Observable<PostsResponseDto> = retrofit.getOneFeed()

    /**
     * The three strings go to the Retrofit call unchanged; nothing here checks them for empty
     * values.
     */
    override fun getWallPosts(userId: String, type: String, filter: String): Observable<PostsResponseDto> =
            retrofit.getWallPosts(userId, type, filter)

    override fun getPost(id: String): Observable<Either<BasicError, PostResponseDto>> =
            retrofit.getPost(id).setupRetrofitEndpoint()

    override fun deletePost(id: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.deletePost(id).setupRetrofitEndpoint()

    override fun editPost(id: String, request: CreatePostRequestDto): Observable<Either<BasicError, CreatePostResponseDto>> =
            retrofit.editPost(id, request).setupRetrofitEndpoint()

    override fun getPostsWithHashtag(hashtag: String): Observable<PostsResponseDto> =
            retrofit.getPostsWithHashtag(hashtag)

    /**
     * The whole Response is kept inside the Right, so the caller can read the status and headers
     * as well as the body.
     */
    override fun getPostMedia(id: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.getPostMedia(id).setupRetrofitEndpoint()

    /**
     * The server's recent posts of the author; it decides how many (the limit is not sent).
     */
    override fun getRecentPostsByAuthor(authorId: String, limit: Int?): Observable<PostsResponseDto> =
            retrofit.getRecentPostsByAuthor(authorId)

    override fun getPostNotificationBlock(id: String): Observable<Either<BasicError, NotificationBlockResponseDto>> =
            retrofit.getPostNotificationBlock(id).setupRetrofitEndpoint()

    /**
     * Any() again fills the body of the create call; reading and deleting the block need none.
     */
    override fun createPostNotificationBlock(id: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.createPostNotificationBlock(id, Any()).setupRetrofitEndpoint()

    override fun deletePostNotificationBlock(id: String): Observable<Either<BasicError, ResponseBody>> =
            retrofit.deletePostNotificationBlock(id).setupRetrofitEndpoint()

    /**
     * The url is passed whole, and the result is a raw stream like the other list calls.
     */
    override fun nextPage(url: String): Observable<PostsResponseDto> = retrofit.nextPage(url)

    /**
     * A zero-length body with no media type, made afresh on each call because an OkHttp
     * ResponseBody can be read only once.
     */
    private fun emptyBody(): ResponseBody = ResponseBody.create(null, ByteArray(0))

    /**
     * Both createLike and deleteLike take this as their first argument, so liking and unliking
     * always name the same type.
     */
    companion object {
        /**
         * The likeable type of posts in the like paths.
         */
        private const val POST_LIKE_TYPE = "posts"
    }
}
