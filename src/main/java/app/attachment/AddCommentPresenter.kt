/*
 * Presenter of a post's comment box. It builds CreateCommentRequest2 bodies and sends them through
 * CommentApi, choosing between a new comment, a reply and an edit from its own state. setReplyToId
 * and startEditing set that state, and clear and reset end it. send runs every request on the io
 * scheduler, toggles the view's loading state and delivers results on the main thread. start must
 * run before any submit, and onPause drops the requests in flight.
 */
package app.attachment

import app.comment.dto.CreateCommentRequest2
import app.comment.dto.CreateCommentResponse2
import app.comment.ui.ContentView
import app.comments.CommentApi
import either.Either
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.api.AssetType
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.model.Sticker
import javax.inject.Inject

/**
 * Posts what is typed in the comment box of a post: a new comment, a reply (to the comment set by
 * setReplyToId) or the edit of an existing comment. The hashtag colour goes with each request, for
 * the mentions and hashtags of the comment that comes back.
 */
open class AddCommentPresenter(
    val postId: Long,
    val view: ContentView,
    val assetType: AssetType,
    val hashtagColor: Int
) {
    /**
     * Set by start; any submit before that throws, because the field is lateinit.
     */
    @Inject
    lateinit var commentApi: CommentApi

    /**
     * onPause calls clear, not dispose, so the container stays usable and later requests can still
     * be added.
     */
    private val disposables = CompositeDisposable()

    /**
     * When set, create sends a reply to this comment instead of a comment on postId.
     */
    private var replyToId: Long? = null
    private var editingCommentId: String? = null
    private var editingOriginalText: String? = null
    private var editingReply = false

    /**
     * Editing is decided by the comment id alone, not by the stored text.
     */
    val isEditingComment: Boolean
        get() = editingCommentId != null

    /**
     * Makes the presenter ready. The view is not touched here: the fragment starts it while it is
     * still wiring its input (its text watcher reads the attachment presenter made after this).
     */
    fun start() {
        DiscipleApplication.getComponent().injectAddCommentPresenter(this)
    }

    fun onPause() {
        disposables.clear()
    }

    /** Ends a reply: the next comment goes to the post. */
    fun clear() {
        replyToId = null
    }

    /** Ends an edit: the next comment is a new one. */
    fun reset() {
        editingCommentId = null
        editingOriginalText = null
        editingReply = false
    }

    fun setReplyToId(commentId: Long) {
        replyToId = commentId
    }

    /**
     * Compares the text form of the id, so a replyToId of 42 matches "42"; a null id never
     * matches.
     */
    fun isReplyingTo(commentId: String?): Boolean =
        commentId != null && replyToId?.toString() == commentId

    fun startEditing(postId: Long, commentId: String, text: String?, isReply: Boolean) {
        editingCommentId = commentId
        // A null text is stored as empty, so hasUnsavedText still has an original to compare
        // against.
        editingOriginalText = text ?: ""
        editingReply = isReply
    }

    /** While editing, text differing from the comment is unsaved; otherwise any text is. */
    fun hasUnsavedText(text: String): Boolean {
        val original = editingOriginalText
        // For example, when editing "hi", the text "hi" gives false and "hi!" gives true. When not
        // editing, "  " gives false.
        return if (original != null) text != original else text.isNotBlank()
    }

    /**
     * Posts a sticker as a new comment. The comment box passes no callback of its own here, so the
     * posted comment goes to the view as the box's other comments do (setMediaItem).
     */
    fun attachSticker(sticker: Sticker, onPosted: (CreateCommentResponse2) -> Unit) {
        val request = CreateCommentRequest2(stickerId = sticker.id.toString())
        send(create(request), true) { response ->
            view.setMediaItem(response, true)
            onPosted(response)
        }
    }

    /** Saves the comment being edited, or posts a new one when none is. */
    fun submitComment(input: String?, mentions: List<Long>, onPosted: (CreateCommentResponse2) -> Unit) {
        // mentions is copied, so later changes to the caller's list don't reach the request.
        val request = CreateCommentRequest2(content = input ?: "", mentions = mentions.toList())
        val commentId = editingCommentId
        if (commentId != null) {
            // An edit goes to editComment with the text both as an argument and inside the
            // request. Passing false makes send call reset after success.
            send(commentApi.editComment(commentId, input ?: "", request), false, onPosted)
        } else {
            send(create(request), true, onPosted)
        }
    }

    fun submitCommentWithAttachment(
        input: String?,
        attachment: Attachment?,
        mentions: List<Long>,
        url: String?,
        mediaType: String?,
        onPosted: (CreateCommentResponse2) -> Unit
    ) {
        val request = CreateCommentRequest2(
            content = input ?: "",
            mediaType = mediaType,
            mentions = mentions.toList(),
            externalLinkUrl = url
        )
        // Any other attachment, or null, adds nothing, and the comment goes out with only its text
        // and link.
        when (attachment) {
            is ImageAttachment -> attachment.imageUrl?.let { request.images.add(it) }
            is VideoAttachment -> attachment.videoUrl?.let { request.videos.add(it) }
            is GifAttachment -> {
                request.gif_ids.add(attachment.gifSet.id)
                request.gif_provider = GIF_PROVIDER
            }
        }
        // The comment box calls this when the attachment's upload completes, on the upload's
        // thread: the comment is sent, and the box shows it, from the main thread.
        AndroidSchedulers.mainThread().scheduleDirect { send(create(request), true, onPosted) }
    }

    /**
     * Replies carry hashtagColor; new comments on the post don't.
     */
    private fun create(request: CreateCommentRequest2): Observable<Either<BasicError, CreateCommentResponse2>> {
        val replyTo = replyToId
        return if (replyTo != null) {
            commentApi.createReply(replyTo.toString(), request, hashtagColor)
        } else {
            commentApi.createComment(postId.toString(), request)
        }
    }

    private fun send(
        call: Observable<Either<BasicError, CreateCommentResponse2>>,
        newComment: Boolean,
        onPosted: (CreateCommentResponse2) -> Unit
    ) {
        view.setLoading(true)
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    view.setLoading(false)
                    // A BasicError with an empty message is shown with the generic failure text.
                    result.fold(
                        { error -> view.showMessage(error.errorMessage.ifEmpty { COMMENT_FAILED }) },
                        { response ->
                            if (!newComment) reset()
                            // After a successful edit the edit state is reset before this runs, so
                            // the callback sees isEditingComment as false.
                            onPosted(response)
                        }
                    )
                }, {
                    // A stream failure, unlike a BasicError item, also makes the view visible
                    // again before showing the message.
                    view.setLoading(false)
                    view.setVisible(true)
                    view.showMessage(COMMENT_FAILED)
                })
        )
    }

    companion object {
        private const val GIF_PROVIDER = "giphy"
        private const val COMMENT_FAILED = "Error posting the comment"
    }
}
