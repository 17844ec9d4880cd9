/*
 * Attaches a local image given as a URI string. show decodes a small bitmap for the thumbnail.
 * upload fetches upload parameters, decodes the full bitmap and hands both to doS3Upload.
 * doS3Upload reports back through the success lambda, which records imageUrl before calling
 * complete.
 */
package app.attachment

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import app.helpers.BitmapUtils
import app.resource.ids.ViewIds
import app.trackers.PostTracker
import app.views.setVisible
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.S3ImageUploader

public open class ImageAttachment(val filePath: String) : Attachment {
    override val mediaType: PostTracker.MediaType
        get() = PostTracker.MediaType.Photo

    public var imageUrl: String? = null

    override fun show(mediaThumb: ViewGroup) {
        val imageView = mediaThumb.findViewById<ImageView>(ViewIds.media_thumb_image)
        imageView.setVisible()
        // Decoded at 256 by 256 for the thumbnail rather than at full size.
        imageView.setImageBitmap(BitmapUtils.loadSizedBitmap(imageView.context, Uri.parse(filePath), 256, 256))
    }

    override fun upload(context: Context,
                        discipleApi: DiscipleApi,
                        progressIndicator: ProgressIndicator?,
                        complete: () -> Unit,
                        failure: () -> Unit) {
        // These steps run synchronously on the caller's thread; the presenter calls upload from
        // inside a doAsync block.
        val uploadParams = discipleApi.retrieveUploadParameters("")
        val bitmap = BitmapUtils.loadBitmap(context, Uri.parse(filePath))
        val s3Uploader = S3ImageUploader(bitmap, "")
        val success = fun(success: Boolean) {
            if (success) {
                // imageUrl stays null until a successful upload sets it from the uploader name (its
                // getName(), the object's address; the field name holds only the key's uuid).
                imageUrl = s3Uploader.getName()
                complete.invoke()
            } else {
                // On failure imageUrl keeps whatever value it had before.
                failure.invoke()
            }
        }
        doS3Upload(uploadParams, s3Uploader, progressIndicator, success)
    }
}
