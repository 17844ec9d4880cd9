/*
 * Declares the operations on posts that callers use. They come in two styles. Single actions such
 * as like, edit, mute, report or delete each return their own Observable. The paging loaders
 * return Unit. hasNextPage answers synchronously, and postsStream and errorsStream expose
 * PublishSubjects of EndlessList<Post> and BasicError. A PublishSubject passes on only the items
 * emitted after a subscriber joins, so callers should subscribe to these streams before they start
 * a load.
 */
package app.posts.repository

import io.reactivex.Observable

import app.list.EndlessList
import app.kernel.value.Report
import either.Either
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostRequest
import uk.co.valroro.disciple.core.repository.posts.model.value.UpdatePostResponse
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.posts.dto.PostRequestOptionsDto

/**
 * Contract for reading and changing posts; most calls return an Observable that carries either a
 * BasicError or the result value.
 */
interface PostService {
    /**
     * The id here is a Long, while every other post id in this contract is a String. Callers
     * holding a Post id string must convert it first.
     */
    fun replacePost        (thisPostId: Long, post: Post): Observable<Either<BasicError, Post>>

    fun loadPost           (postId: String, hashtagColor: Int): Observable<Either<BasicError, Post>>
    fun reportPost         (reason: String, postId: String): Observable<Either<BasicError, Report>>
    fun editPost           (postId: String, request: UpdatePostRequest,hashtagColor: Int): Observable<Either<BasicError, UpdatePostResponse>>
    fun isPostMuted        (post: Post): Observable<Either<BasicError, Boolean>>
    /**
     * content and listener are nullable, and file may be an empty list. A post can therefore be
     * made from any mix of text and media. The listener is optional.
     */
    fun createPost         (dto: PostRequestOptionsDto, wall: String, number: List<Long>, content: String?, file: List<UploadMediaFile>, listener: PageListener?): Observable<Either<BasicError, Post>>
    fun loadNextPage       (hashtagColor: Int)
    /**
     * Limit is nullable here, unlike perPage in loadWallPosts, so an author's posts can be loaded
     * without naming a limit.
     */
    fun loadAuthorPosts    (userId: String, limit: Int?, hashtagColor: Int)
    fun loadWallPosts      (wall: String, sortType: String, assetType: String, hashtagColor: Int, perPage: Int)
    /**
     * Reports synchronously whether another page can be requested. Callers can check it before
     * calling loadNextPage.
     */
    fun hasNextPage        (): Boolean
    fun likePost           (postId: String, hashtagColor: Int): Observable<Either<BasicError, Post>>
    /**
     * Emits whole EndlessList<Post> values rather than single posts. Lists loaded before a
     * subscriber joins are not replayed to that subscriber.
     */
    fun postsStream        (): io.reactivex.subjects.PublishSubject<EndlessList<Post>>
    fun loadOneFeed        (hashtagColor: Int)
    fun errorsStream       (): io.reactivex.subjects.PublishSubject<BasicError>
    fun mutePost           (postId: String): Observable<Either<BasicError, String>>
    fun unlikePost         (postId: String, hashtagColor: Int): Observable<Either<BasicError, Post>>
    fun createShareLink    (postId: String): Observable<Either<BasicError, ShareLink>>
    fun loadHashtagPosts   (hashtag: String, hashtagColor: Int)
    fun deletePost         (postId: String): Observable<Either<BasicError, String>>
    fun deletePostNotificationBlock(postId: String): Observable<Either<BasicError, String>>
}
