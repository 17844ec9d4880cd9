/*
 * Holds one post's comments in an endless list store and serves the comment screens. Loads replace
 * or append pages, while single-comment calls (edit, fetch with getComment, replies, reply count)
 * patch the matching entry through replace. Comments created here are kept in pending until a
 * loaded page contains their ids. Most calls subscribe on io and return an Observable of Either;
 * page loads are subscribed here and report failures through the list's error state.
 */
package app.shared.base.domain.core.repository.comments

import android.annotation.SuppressLint
import app.comment.dto.Comment
import app.comment.dto.CreateCommentRequest2
import app.comment.dto.CreateCommentResponse2
import app.comment.dto.RepliesResponse
import app.comments.CommentApi
import app.comments.api.CommentService
import app.comments.mapper.CommentMapper
import app.kernel.value.Report
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import either.Either
import either.map
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.comments.dto.ReportCommentRequestDto

/**
 * The comments of one post, page by page, with the replies of each comment loaded on demand.
 * loadComments(postId, _) loads the post's first page, loadNextPage(_) the next one; the comments
 * and their counts are kept in one endless list that observeComments hands on.
 */
@SuppressLint("CheckResult")
class CommentApiImpl(private val commentService: CommentService) : CommentApi {

    /**
     * The single source of what observeComments emits; find() and replace() read its current
     * value.
     */
    private val comments: ListStateManager<Comment> = EndlessListStoreImpl()

    /**
     * Comments created here that the loaded pages don't hold yet.
     */
    private val pending = ArrayList<Comment>()

    /**
     * The page loadNextPage is loading, while it loads.
     */
    @Volatile
    private var loadingPage: String? = null

    override fun observeComments(): Observable<EndlessList<Comment>> = comments.list

    /**
     * An empty link counts as none, as it does in loadNextPage.
     */
    override fun hasMore(): Boolean = !comments.nextPage.isNullOrEmpty()

    /**
     * Loads the next page of the post's comments, when there is one.
     */
    override fun loadNextPage(hashtagColor: Int) {
        val next = comments.nextPage
        // A call for a page already loading is skipped; for example, two scroll events asking for
        // the same page start one request.
        if (next.isNullOrEmpty() || next == loadingPage) return
        // Set before subscribing so that a call right after this one sees it.
        loadingPage = next
        comments.loading()
        // doFinally clears the marker only if it still names this page, so a marker set in between
        // for another page is kept.
        commentService.nextPage(next)
                .subscribeOn(Schedulers.io())
                .doFinally { if (loadingPage == next) loadingPage = null }
                .subscribe({ result ->
                    result.fold({ comments.error(it.errorCode, it.errorMessage, it.exception) }, { dto ->
                        val page = CommentMapper.toCommentsPage(dto)
                        // Pending comments that this page holds, matched by id, leave pending
                        // before the page is shown. Pending then holds only comments that no
                        // loaded page has.
                        dropLoaded(page.comments)
                        comments.appendPages(page.comments, page.next)
                    })
                }, { comments.error(null, null, it) })
    }

    /**
     * Loads the first page of comments of the post postId, replacing what the list held.
     */
    override fun loadComments(postId: String, hashtagColor: Int) {
        // Has no in-flight guard: every call starts a request, and its answer replaces the list.
        comments.loading()
        commentService.getComments(postId, POSTS_TYPE)
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    result.fold({ comments.error(it.errorCode, it.errorMessage, it.exception) }, { dto ->
                        val page = CommentMapper.toCommentsPage(dto)
                        dropLoaded(page.comments)
                        // The link stored for loadNextPage becomes this first page's next link.
                        comments.replaceList(page.comments, page.next)
                    })
                }, { comments.error(null, null, it) })
    }

    /**
     * A plain fetch that leaves the list untouched; getComment builds on it.
     */
    override fun fetchComment(commentId: String): Observable<Either<BasicError, Comment>> =
            commentService.getComment(commentId)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CommentMapper.toCommentModel(it.comment) } }

    /**
     * The comment from the server; the list's copy is replaced by it.
     */
    override fun getComment(commentId: String): Observable<Either<BasicError, Comment>> =
            fetchComment(commentId).doOnNext { result -> result.fold({ }, { replace(it) }) }

    /**
     * The first page of replies to the comment; the list's comment keeps them.
     */
    override fun getReplies(commentId: String, limit: Int): Observable<Either<BasicError, RepliesResponse>> =
            commentService.getReplies(commentId)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CommentMapper.toRepliesResponse(it, commentId) } }
                    .doOnNext { result -> result.fold({ }, { replies -> find(commentId)?.let { it.replies = replies; replace(it) } }) }

    /**
     * Sets the comment's reply count in the list.
     */
    override fun setRepliesCount(commentId: String, count: Int) {
        // A comment that is not in the loaded list is skipped.
        val comment = find(commentId) ?: return
        // The Comment object in the list is changed in place, then replace re-emits the list so
        // observers see the change.
        comment.repliesCount = count
        replace(comment)
    }

    override fun reportComment(commentId: String, reason: String): Observable<Either<BasicError, Report>> =
            commentService.reportComment(ReportCommentRequestDto(reason, commentId))
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CommentMapper.toReportModel(it.report) } }

    /**
     * A further page of replies to the comment, from the cursor the last page gave.
     */
    override fun getRepliesPage(commentId: String, cursor: String, hashtagColor: Int): Observable<Either<BasicError, RepliesResponse>> =
            commentService.repliesNextPage(cursor)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CommentMapper.toRepliesResponse(it, commentId) } }

    /**
     * A reply to the comment, with the mentions and media its data holds.
     */
    override fun createReplyWithMentions(commentId: String, message: String, mediaUrl: String, commentData: CreateCommentRequest2, limit: Int): Observable<Either<BasicError, CreateCommentResponse2>> =
            createReply(commentId, commentData, limit)

    /**
     * A successful edit swaps the list's copy, matched by id, for the edited comment.
     */
    override fun editComment(commentId: String, content: String, data: CreateCommentRequest2): Observable<Either<BasicError, CreateCommentResponse2>> =
            commentService.editComment(commentId, CommentMapper.toCreateRequest(data))
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CreateCommentResponse2(CommentMapper.toCommentModel(it.comment)) } }
                    .doOnNext { result -> result.fold({ }, { replace(it.comment) }) }

    /**
     * A new comment on the post id; it is pending until a loaded page holds it.
     */
    override fun createComment(id: String, data: CreateCommentRequest2): Observable<Either<BasicError, CreateCommentResponse2>> =
            commentService.createComment(id, POSTS_TYPE, CommentMapper.toCreateRequest(data))
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { CreateCommentResponse2(CommentMapper.toCommentModel(it.comment)) } }
                    .doOnNext { result -> result.fold({ }, { synchronized(pending) { pending.add(it.comment) } }) }

    /**
     * A reply to the comment; the answer carries the comment's id as owner and the comment's
     * replies as the server then holds them (repliesResponse, which the comment screens merge
     * into the thread in place of reloading the list), and the comment's reply count goes up.
     */
    override fun createReply(commentId: String, data: CreateCommentRequest2, limit: Int): Observable<Either<BasicError, CreateCommentResponse2>> =
            commentService.replyToComment("", "", commentId, CommentMapper.toCreateRequest(data))
                    .subscribeOn(Schedulers.io())
                    .map { result ->
                        result.map {
                            // Marks the reply with its parent's id. The parent id is also passed
                            // as a Long, and a non-numeric id gives null there.
                            val reply = CommentMapper.toReplyModel(it.comment).apply { ownerCommentId = commentId }
                            // On success, getReplies is called next and its answer is set as
                            // repliesResponse. A failed replies fetch leaves that field unset but
                            // still returns the reply. After that, the parent's reply count rises
                            // by one; for example, 2 becomes 3, and a parent missing from the list
                            // gets no count change.
                            CreateCommentResponse2(reply, commentId.toLongOrNull())
                        }
                    }
                    .flatMap { result ->
                        result.fold({ Observable.just(result) }, { response ->
                            getReplies(commentId, limit).map { replies -> replies.fold({ }, { response.repliesResponse = it }); result }
                        })
                    }
                    .doOnNext { result -> result.fold({ }, { setRepliesCount(commentId, (find(commentId)?.repliesCount ?: 0) + 1) }) }

    /**
     * Deletes the comment; the answer is the comment's id. The screens drop it from their list
     * themselves (CommentsFragment looks it up there by that id), so the list is left as it is.
     */
    override fun deleteComment(commentId: String): Observable<Either<BasicError, String>> =
            commentService.deleteComment(commentId)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { commentId } }

    /**
     * A copy taken under the lock, so callers can iterate it while loads and createComment change
     * pending.
     */
    override fun getPendingComments(): List<Comment> = synchronized(pending) { ArrayList(pending) }

    /**
     * Likes the comment; the answer is the comment's id. The tapped comment counts the like where
     * it was tapped (PostViewModel), so the list's copy, the same comment, is not counted again.
     */
    override fun likeComment(commentId: String): Observable<Either<BasicError, String>> =
            commentService.likeComment(commentId)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { commentId } }

    /**
     * Takes back the like; the answer is the comment's id (counted as likeComment's like is).
     */
    override fun unlikeComment(commentId: String): Observable<Either<BasicError, String>> =
            commentService.unlikeComment(commentId)
                    .subscribeOn(Schedulers.io())
                    .map { result -> result.map { commentId } }

    /**
     * pending is guarded by its own monitor because createComment's callback and the page loads
     * change it from background threads.
     */
    private fun dropLoaded(loaded: List<Comment>) {
        val ids = loaded.mapTo(HashSet()) { it.id }
        synchronized(pending) { pending.removeAll { ids.contains(it.id) } }
    }

    /**
     * Looks only at what the list holds now; returns null when nothing is loaded or the id is
     * absent.
     */
    private fun find(commentId: String): Comment? = comments.list.value?.list?.firstOrNull { it.id == commentId }

    private fun replace(comment: Comment) {
        // Nothing is emitted when the list has no value yet or lacks the id, so updates for
        // comments that are not loaded are dropped.
        val current = comments.list.value?.list ?: return
        if (current.none { it.id == comment.id }) return
        // Emits a new list in the same order with the same next-page link, so paging continues
        // where it was.
        comments.replaceList(current.map { if (it.id == comment.id) comment else it }, comments.nextPage)
    }

    companion object {
        /**
         * The type of the commented items in the comment paths.
         */
        private const val POSTS_TYPE = "posts"
    }
}
