/*
 * Attaches a local video to a post. It can show a thumbnail in a container and upload the file to
 * S3. Both paths add a file scheme to bare paths and resolve them through PostOnWallActivity.
 * upload stops early when the size limit fails, and otherwise hands the file to doS3Upload. On
 * success it stores the uploader's name in videoUrl before calling complete.
 */
package app.attachment

import android.content.Context
import android.media.ThumbnailUtils
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import app.resource.ids.ViewIds
import app.trackers.PostTracker
import app.util.ViewUtils
import java.io.File
import uk.co.valroro.activity.PostOnWallActivity
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.S3VideoUploader
import uk.co.valroro.omd.R

class VideoAttachment(val filePath: String) : Attachment {
    /**
     * Null until an upload succeeds, then the uploader's name for the file.
     */
    var videoUrl: String? = null

    override fun show(mediaThumb: ViewGroup) {
        val mediaImage = mediaThumb.findViewById<ImageView>(ViewIds.media_thumb_image)
        ViewUtils.show(mediaImage)

        val scheme = "file://"
        val fullPath = if (filePath.contains("://")) filePath else scheme + filePath

        val resolvedPath = PostOnWallActivity.resolveMediaPath(filePath, fullPath, mediaImage.context)

        mediaImage.setImageBitmap(ThumbnailUtils.createVideoThumbnail(resolvedPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND))
    }

    override fun upload(context: Context, discipleApi: DiscipleApi, progressIndicator: ProgressIndicator?,
                        complete: () -> Unit,
                        failure: () -> Unit) {
        val custom_uuid = ""
        // The parameters are fetched before the size check, so a request is made even for files
        // rejected below.
        val s3Params = discipleApi.retrieveUploadParameters(custom_uuid)

        val scheme = "file://"
        val fullPath = if (filePath.contains("://")) filePath else scheme + filePath

        val resolvedPath = PostOnWallActivity.resolveMediaPath(filePath, fullPath, context)
        val file = File(resolvedPath)
        // Oversized files stop here with a short toast, and failure is invoked so callers
        // waiting on the outcome get a signal; both run on the main thread, as upload does not.
        if (!PostOnWallActivity.isFileUnderLimit(file)) {
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.post_file_size_too_large, Toast.LENGTH_SHORT).show()
                failure.invoke()
            }
            return
        }
        val s3VideoUploader = S3VideoUploader(file)
        // The callback gets only a success flag, and videoUrl is set before complete runs so the
        // caller can read it.
        doS3Upload(s3Params, s3VideoUploader, progressIndicator, { success ->
            if (success) {
                videoUrl = s3VideoUploader.getName()
                complete.invoke()
            } else {
                failure.invoke()
            }
        })
    }

    override val mediaType: PostTracker.MediaType
        get() = PostTracker.MediaType.Video
}
