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
 * Contract for reading and changing posts; most calls return a g_2 that carries either a
 * BasicError or the result value.
 */
interface PostService {
    fun replacePost        (thisPostId: Long, post: Post): Observable<Either<BasicError, Post>>

    fun loadPost           (postId: String, page: Int): Observable<Either<BasicError, Post>>
    fun reportPost         (postId: String, reason: String): Observable<Either<BasicError, Report>>
    fun editPost           (postId: String, request: UpdatePostRequest,position: Int): Observable<Either<BasicError, UpdatePostResponse>>
    fun hasPostAccess      (post: Post): Observable<Either<BasicError, Boolean>>
    /**
     * The list passed as number and the file list are forwarded as given; listener may be null.
     */
    fun createPost         (dto: PostRequestOptionsDto, wall: String, number: List<Long>, content: String?, file: List<UploadMediaFile>, listener: PageListener?): Observable<Either<BasicError, Post>>
    fun setPageSize        (size: Int)
    /**
     * Page is nullable here, unlike loadPost and trackPostView, so a status can be applied without
     * naming a page.
     */
    fun applyPostStatus    (postId: String, page: Int?, status: Int)
    fun trackPostView      (postId: String, event: String, source: String, position: Int, page: Int)
    fun isPostingEnabled   (): Boolean
    fun likePost           (postId: String, position: Int): Observable<Either<BasicError, Post>>
    /**
     * Emits the whole EndlessList of posts; errorsStream carries errors on a stream of their own.
     */
    fun postsStream        (): io.reactivex.subjects.PublishSubject<EndlessList<Post>>
    fun removePostAt       (position: Int)
    fun errorsStream       (): io.reactivex.subjects.PublishSubject<BasicError>
    fun getPostUrl         (postId: String): Observable<Either<BasicError, String>>
    fun unlikePost         (postId: String, position: Int): Observable<Either<BasicError, Post>>
    fun createShareLink    (postId: String): Observable<Either<BasicError, ShareLink>>
    fun hidePost           (postId: String, position: Int)
    fun deletePost         (postId: String): Observable<Either<BasicError, String>>
    fun deletePostNotificationBlock(postId: String): Observable<Either<BasicError, String>>
}
