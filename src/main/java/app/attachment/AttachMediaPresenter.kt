/*
 * Holds at most one pending comment attachment, built from a camera capture, a gallery item or a
 * GIF, and keeps the AddCommentView in step as it is added or removed. Camera attachments need a
 * picker registered first through onMediaPickerOpened. present() must run before an upload,
 * because it injects discipleApi. uploadAttachmentIfPresent then uploads the pending attachment
 * off the main thread.
 */
package app.attachment

import android.content.Context
import app.comment.ui.AddCommentView
import app.dialogs.MediaPickerFragment
import app.log2.DebugLog
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.giphy.GifSet

public open class AttachMediaPresenter(
    public val addCommentView: AddCommentView
) {
    /**
     * Each addAttachment call replaces this value rather than queueing another one; null means
     * nothing is pending.
     */
    public var attachment: Attachment? = null
    @Inject public lateinit var discipleApi: DiscipleApi
    public var mediaPicker: MediaPickerFragment? = null

    fun onMediaPickerOpened(mediaPickerFragment: MediaPickerFragment) {
        mediaPicker = mediaPickerFragment
    }

    fun attachCamera() {
        mediaPicker?.let {
            DebugLog.tagCount(it.fileName)
            addAttachment(ImageAttachment("file://" + it.fileName))
        }
    }

    fun attachVideoCamera() {
        mediaPicker?.let {
            DebugLog.tagCount(it.fileName)
            addAttachment(VideoAttachment(it.fileName))
        }
    }

    fun attachImage(dataString: String) {
        addAttachment(ImageAttachment(dataString))
    }

    fun attachVideo(dataString: String) {
        addAttachment(VideoAttachment(dataString))
    }

    fun attachGif(gifSet: GifSet) {
        addAttachment(GifAttachment(gifSet))
    }

    fun addAttachment(attachment: Attachment) {
        DebugLog.logEvent(attachment)
        this.attachment = attachment
        addCommentView.removeItem(attachment)
    }

    open fun hasAttachment() = attachment != null

    fun onMediaClicked() {
        if (hasAttachment()) {
            addCommentView.setRetryAction { addCommentView.showProgress() }
        } else {
            addCommentView.showProgress()
        }
    }

    fun onGifClicked() {
        if (hasAttachment()) {
            addCommentView.setRetryAction { addCommentView.showError() }
        } else {
            addCommentView.showError()
        }
    }

    open fun present() {
        DiscipleApplication.inject(this)
    }

    fun removeAttachment() {
        attachment?.let{
            addCommentView.addItem(it)
        }
        // Cleared even when nothing was set, so calling this twice is harmless.
        attachment = null
    }

    public fun uploadAttachmentIfPresent(context: Context,
                                         complete: (Attachment?) -> Unit,
                                         failure: () -> Unit) {
        if (!hasAttachment()) {
            // With no attachment, complete runs at once on the caller's thread and receives null.
            return complete(null)
        }
        doAsync {
            // complete receives the attachment as read when the upload finishes, so a
            // removeAttachment in between yields null.
            attachment?.upload(context, discipleApi, addCommentView.contentState, { complete(attachment) }, failure)
        }
    }
}
