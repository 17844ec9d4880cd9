/*
 * The contract between the comment box and the presenters that drive it; ContentView is another
 * name for it. Presenters call it to switch visibility, enabled and loading state, show messages,
 * report the response to a post or edit, offer a retry and add or remove attachment thumbnails.
 * Callers must check contentState for null before reporting upload progress.
 */
package app.comment.ui

import app.attachment.Attachment
import app.attachment.ProgressIndicator
import app.comment.dto.CreateCommentResponse2

/**
 * The comment box as its presenters see it: AddCommentPresenter drives the text, posting and
 * replies through it, and AttachMediaPresenter the media attached to the comment.
 */
interface AddCommentView {
    /** Where an attachment upload reports its progress; null when nothing shows it. */
    val contentState: ProgressIndicator?

    /** Opens the GIF picker. */
    fun showProgress()
    /** Opens the photo and video picker. */
    fun showError()
    /** The link of the preview card shown under the text, if any. */
    fun getTitle(): String?
    /** Asks whether to drop the comment being edited. */
    fun refresh()
    fun setVisible(visible: Boolean)
    fun setEnabled(enabled: Boolean)
    fun setLoading(loading: Boolean)
    fun showMessage(message: String)
    /** A comment was posted (newComment) or saved after an edit. */
    fun setMediaItem(response: CreateCommentResponse2, newComment: Boolean)
    /** Asks before the attachment in place is replaced; retryAction replaces it. */
    fun setRetryAction(retryAction: () -> Unit)
    /** The attachment was dropped: its thumbnail goes. */
    fun addItem(attachment: Attachment)
    /** The attachment was added: its thumbnail shows. */
    fun removeItem(attachment: Attachment)
}
