/*
 * Connects the comment screen to two repositories. One-shot calls go through run, which subscribes
 * on io and delivers on the main thread. run sends a Right to the caller's setter and a Left or a
 * thrown error to error, and keeps its disposables in disposables until onCleared. The comment
 * list is a separate long-lived subscription held in commentsDisposable; it starts at construction
 * and on resume and ends on pause. The load methods for comments only ask the repository, and
 * their pages reach the screen through that subscription.
 */
package uk.co.valroro.domain.comments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.comment.dto.Comment
import app.comment.dto.RepliesResponse
import app.comments.CommentApi
import app.list.EndlessList
import app.posts.repository.PostService
import either.Either
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

/**
 * Holds a post and its comments for the comment screen. The post comes from the posts
 * repository (a refresh publishes it as loaded, after which the screen asks for the comments; a
 * post-only refresh publishes it as refreshed). The comments come from the comment repository's
 * list, followed while the screen is resumed; replies, deletions and failures are published on
 * their own live data.
 */
class CommentsViewModel(
    private val commentRepository: CommentApi,
    private val postsRepository: PostService
) : ViewModel() {

    /**
     * The two post holders are kept apart so that observers can tell the load that should be
     * followed by loadComments from a refresh that should not.
     */
    private val loadedPost = MutableLiveData<Post>()
    private val refreshedPost = MutableLiveData<Post>()
    private val comments = MutableLiveData<EndlessList<Comment>>()
    private val replies = MutableLiveData<Pair<Comment, RepliesResponse>>()
    private val deletedComment = MutableLiveData<Comment>()
    private val error = MutableLiveData<BasicError>()

    /**
     * Holds the one-shot calls; it is cleared only in onCleared, so calls made while paused still
     * finish and publish.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null exactly while the comment list is followed; followComments uses it as the guard
     * against a second subscription.
     */
    private var commentsDisposable: Disposable? = null

    /**
     * Subscribing at construction means the first resume finds the subscription in place and does
     * nothing.
     */
    init {
        followComments()
    }

    fun getLoadedPost(): LiveData<Post> = loadedPost
    fun getRefreshedPost(): LiveData<Post> = refreshedPost
    fun getComments(): LiveData<EndlessList<Comment>> = comments
    fun getReplies(): LiveData<Pair<Comment, RepliesResponse>> = replies
    fun getDeletedComment(): LiveData<Comment> = deletedComment
    fun getError(): LiveData<BasicError> = error

    /**
     * The field is reset along with the dispose, so the next resume subscribes again.
     */
    fun pause() {
        commentsDisposable?.dispose()
        commentsDisposable = null
    }

    fun resume() {
        followComments()
    }

    /** Loads the post, then publishes it as loaded. */
    fun refresh(postId: String, hashtagColor: Int) {
        run(postsRepository.loadPost(postId, hashtagColor)) { loadedPost.value = it }
    }

    /** Loads the post again without touching the comments. */
    fun refreshPost(postId: String, hashtagColor: Int) {
        run(postsRepository.loadPost(postId, hashtagColor)) { refreshedPost.value = it }
    }

    /** Asks the comment repository for the first page of the post's comments. */
    fun loadComments(postId: String, hashtagColor: Int) {
        // The page is not returned here; it comes back through observeComments into comments.
        commentRepository.loadComments(postId, hashtagColor)
    }

    fun loadNextPage(hashtagColor: Int) {
        // Follows on from the last page the repository loaded for the same post.
        commentRepository.loadNextPage(hashtagColor)
    }

    fun loadReplies(comment: Comment, hashtagColor: Int) {
        // Pairs the comment with its replies so an observer can tell which comment the page
        // belongs to.
        run(commentRepository.getReplies(comment.id, hashtagColor)) { replies.value = comment to it }
    }

    /**
     * Fetches the page named by nextLink for the same comment; the result replaces the replies
     * value rather than extending it.
     */
    fun loadReplies(nextLink: String, comment: Comment, hashtagColor: Int) {
        run(commentRepository.getRepliesPage(comment.id, nextLink, hashtagColor)) { replies.value = comment to it }
    }

    fun deleteComment(comment: Comment) {
        // deletedComment receives the comment passed in only after the repository call gives a
        // Right; a Left goes to error instead.
        run(commentRepository.deleteComment(comment.id)) { deletedComment.value = comment }
    }

    private fun followComments() {
        // Guards against a second subscription when resume comes after init with no pause between
        // them.
        if (commentsDisposable != null) return
        commentsDisposable = commentRepository.observeComments()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ comments.value = it }, { error.value = BasicError(it) })
    }

    /**
     * Shared path for one-shot calls: the work runs on io and the result on the main thread. A
     * Right goes to onResult, a Left goes to error as it is, and a thrown error is wrapped in a
     * BasicError.
     */
    private fun <T> run(call: Observable<Either<BasicError, T>>, onResult: (T) -> Unit) {
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.fold({ error.value = it }, onResult)
                }, { error.value = BasicError(it) })
        )
    }

    /**
     * pause ends the comment subscription, which is not part of disposables; clear then ends any
     * calls still in flight.
     */
    override fun onCleared() {
        pause()
        disposables.clear()
        super.onCleared()
    }
}
