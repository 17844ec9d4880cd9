/*
 * Declares the post API: creating, editing, deleting, liking, reporting, poll voting, sharing and
 * notification blocks, plus feed and page reads. Most calls emit either a BasicError or a response
 * DTO. Feed, wall, hashtag, author and page reads emit PostsResponseDto with no Either, so their
 * failures cannot arrive as a BasicError value. getPollVotes and getLikes return their DTOs
 * directly rather than through an Observable.
 */
package app.members

import io.reactivex.Observable

import either.Either

import okhttp3.ResponseBody

import retrofit2.Response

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

interface PostService {

  fun createPost(request: CreatePostRequestDto): Observable<Either<BasicError, PostResponseDto>>

  fun votePoll(id: String): Observable<Either<BasicError, PollVoteResponseDto>>
  /**
   * Takes a LongArray of ids and returns the votes at once, with neither Observable nor Either
   * around them.
   */
  fun getPollVotes(ids: LongArray): VotesResponseDto

  fun likePost(id: String): Observable<Either<BasicError, ResponseBody>>
  fun unlikePost(id: String): Observable<Either<BasicError, ResponseBody>>
  fun getLikes(id: String, ids: LongArray): LikesResponseDto

  fun reportPost(request: ReportRequestDto): Observable<Either<BasicError, ReportResponseDto>>
  fun getPostShareLink(id: String): Observable<Either<BasicError, PostShareLinkResponseDto>>

  fun getOneFeed(): Observable<PostsResponseDto>
  fun getWallPosts(userId: String, type: String, filter: String): Observable<PostsResponseDto>
  fun getPost(id: String): Observable<Either<BasicError, PostResponseDto>>
  fun deletePost(id: String): Observable<Either<BasicError, ResponseBody>>
  fun editPost(id: String, request: CreatePostRequestDto): Observable<Either<BasicError, CreatePostResponseDto>>
  fun getPostsWithHashtag(hashtag: String): Observable<PostsResponseDto>
  /**
   * Emits the whole Retrofit Response, so the status code and headers stay available beside the
   * body.
   */
  fun getPostMedia(id: String): Observable<Either<BasicError, Response<ResponseBody>>>

  /**
   * limit may be null.
   */
  fun getRecentPostsByAuthor(authorId: String, limit: Int?): Observable<PostsResponseDto>

  /**
   * These three calls read, create and delete a notification block for one post; create and delete
   * emit only the raw ResponseBody.
   */
  fun getPostNotificationBlock(id: String): Observable<Either<BasicError, NotificationBlockResponseDto>>
  fun createPostNotificationBlock(id: String): Observable<Either<BasicError, ResponseBody>>
  fun deletePostNotificationBlock(id: String): Observable<Either<BasicError, ResponseBody>>

  /**
   * Follows a page URL and emits a PostsResponseDto, like the feed reads.
   */
  fun nextPage(url: String): Observable<PostsResponseDto>

}
