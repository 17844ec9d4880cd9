/*
 * Turns each tap action into one repository call, subscribes to it on the io scheduler, and posts
 * a successful value to one live data field. Every subscription goes into one CompositeDisposable,
 * and clear() drops them all. Values are set with postValue, so they can be published from the
 * background thread the call finishes on. Comment likes change the given Comment object itself
 * before it is posted.
 */
package app.posts.feed

import androidx.lifecycle.MutableLiveData
import app.comment.dto.Comment
import app.comments.CommentsRepository
import app.log2.DebugLog
import app.posts.repository.PostsRepository
import either.Either
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink

/**
 * Does the work behind the taps of a post list: likes and unlikes of posts and comments, poll
 * votes and share links, each through its repository. Each result is published on the live data
 * that PostClickListener follows:
 * - likeCreated: the post after a poll vote,
 * - edited / deleted: the post after it was liked / unliked,
 * - sharedPosts: a post with the share link made for it,
 * - commentLikeCreated / commentLikeDeleted: the comment after it was liked / unliked.
 * A failed call publishes nothing; it is logged.
 */
class PostViewModel(
    private val postsRepository: PostsRepository,
    private val commentsRepository: CommentsRepository,
    private val hashtagColor: Int
) {
    val likeCreated = MutableLiveData<Post>()
    val sharedPosts = MutableLiveData<Pair<Post, ShareLink>>()
    val edited = MutableLiveData<Post>()
    val deleted = MutableLiveData<Post>()
    val commentLikeCreated = MutableLiveData<Comment>()
    val commentLikeDeleted = MutableLiveData<Comment>()

    /**
     * Holds every call started by publish. Because clear() uses CompositeDisposable.clear rather
     * than dispose, new calls can still be added after it.
     */
    private val disposables = CompositeDisposable()

    /**
     * The repository gets the post id and the hashtag colour given at construction. edited carries
     * the post the repository returns, not the one passed in.
     */
    fun likePost(post: Post) = publish(postsRepository.likePost(post.id, hashtagColor)) { edited.postValue(it) }

    fun unlikePost(post: Post) = publish(postsRepository.unlikePost(post.id, hashtagColor)) { deleted.postValue(it) }

    /** Makes the share link of the post. */
    fun reportPost(post: Post) = publish(postsRepository.createShareLink(post.id)) { sharedPosts.postValue(post to it) }

    fun vote(questionId: Long, post: Post) = publish(postsRepository.voteOnPoll(questionId, post)) { likeCreated.postValue(it) }

    fun likeComment(comment: Comment) = publish(commentsRepository.likeComment(comment.id)) {
        comment.liked = true
        // The count is raised on the caller's own Comment instance, so every holder of that object
        // sees 5 where it saw 4.
        comment.likesCount = comment.likesCount + 1
        commentLikeCreated.postValue(comment)
    }

    fun unlikeComment(comment: Comment) = publish(commentsRepository.unlikeComment(comment.id)) {
        comment.liked = false
        // Clamped at zero: a comment showing 0 likes stays at 0 instead of going to -1.
        comment.likesCount = maxOf(0, comment.likesCount - 1)
        commentLikeDeleted.postValue(comment)
    }

    /**
     * Results still in flight are dropped rather than posted, and the live data fields keep their
     * last values.
     */
    fun clear() {
        disposables.clear()
    }

    /**
     * A Left is logged by its message and publishes nothing, and a Right goes to onResult. A
     * thrown error is logged by the second subscribe callback, so no error reaches RxJava's
     * unhandled-error path.
     */
    private fun <T> publish(call: Observable<Either<BasicError, T>>, onResult: (T) -> Unit) {
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    result.fold({ DebugLog.logError(it.errorMessage) }, onResult)
                }, { DebugLog.logError(it) })
        )
    }
}
