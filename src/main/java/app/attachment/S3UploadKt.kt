/*
 * Runs an S3Uploader upload and turns its progress events into percentage updates on an optional
 * indicator. It also turns them into a single true or false result passed to complete.
 */
package app.attachment

import app.log2.DebugLog
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import java.io.FileNotFoundException
import uk.co.valroro.api.service.S3Uploader
import uk.co.valroro.model.s3.S3UploadParameters

@Throws(FileNotFoundException::class)
public fun doS3Upload(s3UploadParameters: S3UploadParameters,
                      s3Uploader: S3Uploader,
                      progressIndicator: ProgressIndicator?,
                      complete: (Boolean) -> Unit) {
    DebugLog.logEvent(s3Uploader.contentLength)
    // This running total is captured by the listener, and each byte event's count is added to it.
    var currentBytes: Long = 0L
    progressIndicator?.setProgress(0)
    progressIndicator?.setUploading(true)

    s3Uploader.upload(ProgressListener {
        val currentPercent: Float
        DebugLog.tagCount("${it.eventCode}  : ${it.bytesTransferred}")

        when (it.eventCode) {
            // bytes transferred
            0 -> {
                currentBytes += it.bytesTransferred
                // For example, contentLength 2000 and two events of 500 bytes give 1000 / 2000 =
                // 0.5, shown as 50.
                currentPercent = currentBytes.toFloat() / s3Uploader.contentLength.toFloat()
                progressIndicator?.setProgress((currentPercent * 100).toInt())
            }
            // Completion, failure and cancellation each clear the uploading flag before calling
            // complete; cancellation counts as failure, and other event codes are ignored.
            ProgressEvent.COMPLETED_EVENT_CODE -> {
                progressIndicator?.setUploading(false)
                complete(true)
            }
            ProgressEvent.FAILED_EVENT_CODE -> {
                progressIndicator?.setUploading(false)
                complete(false)
            }
            ProgressEvent.CANCELED_EVENT_CODE -> {
                DebugLog.call("Canceled")
                progressIndicator?.setUploading(false)
                complete(false)
            }
        }
    }, s3UploadParameters)
}
