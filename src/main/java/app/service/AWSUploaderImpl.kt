/*
 * Uploads an image or video to S3 and reports the outcome through a FutureBarrier instead of
 * blocking. upload chooses a path by media type. Each path builds session credentials from the
 * S3UploadParametersDto, creates its own TransferManager and redirects it with pointAtServer. It
 * then starts the transfer under the key keyPrefix/uuid_fileName and returns the future at once. A
 * progress listener on the transfer passes the running byte count to the optional listener as a
 * fraction, then completes the future with uuid, bucket and key, or fails it on failure or cancel.
 */
package app.service

import android.graphics.Bitmap
import app.posts.AWSUploader
import app.shared.core.kernel.multithread.FutureBarrier
import app.members.ProgressListener2 as AWSUploadListener
import com.amazonaws.auth.AWSSessionCredentials
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManagerConfiguration
import com.amazonaws.services.s3.S3ClientOptions
import com.amazonaws.services.s3.model.ObjectMetadata
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.service.posts.dto.S3UploadParametersDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileResultDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileTypeDto
import uk.co.valroro.omd.R

class AWSUploaderImpl : AWSUploader {

    override fun upload(uploadParametersDto: S3UploadParametersDto, uploadMediaFileDto: UploadMediaFileDto,
                        awsUploadListener: AWSUploadListener?): FutureBarrier<UploadMediaFileResultDto> {
        // Only IMAGE and VIDEO start a transfer; any other type returns a future that is already
        // failed, so callers see the error through the same future instead of a thrown exception.
        return when (uploadMediaFileDto.type) {
            UploadMediaFileTypeDto.IMAGE -> uploadImage(uploadParametersDto, uploadMediaFileDto, awsUploadListener)
            UploadMediaFileTypeDto.VIDEO -> uploadVideo(uploadParametersDto, uploadMediaFileDto, awsUploadListener)
            else -> {
                val uploadFuture = FutureBarrier<UploadMediaFileResultDto>()
                uploadFuture.setException(RuntimeException("Invalid image type"))
                uploadFuture
            }
        }
    }

    private fun uploadImage(s3UploadParameters: S3UploadParametersDto, uploadMediaFileDto: UploadMediaFileDto,
                            awsUploadListener: AWSUploadListener?): FutureBarrier<UploadMediaFileResultDto> {
        // Sets the SDK's request logger to FINEST, the most verbose java.util.logging level; the
        // logger is process-wide, so this stays in effect after the upload.
        val l = Logger.getLogger("com.amazonaws.request")
        l.level = Level.FINEST

        val out = ByteArrayOutputStream()
        // The bitmap must be set for IMAGE uploads, or the !! throws; it is JPEG-encoded at
        // quality 85 of 0–100 wholly into memory, so its byte count is known before the transfer
        // starts.
        uploadMediaFileDto.bitmap!!.compress(Bitmap.CompressFormat.JPEG, 85, out)

        val credentials = ImageUploadCredentials(s3UploadParameters)
        val tx = TransferManager(credentials)
        pointAtServer(tx)

        val bucket = s3UploadParameters.policy?.bucket ?: ""
        val uuid = UUID.randomUUID().toString()
        // The random UUID keeps two uploads with the same file name from sharing a key, e.g.
        // keyPrefix posts and fileName a.jpg give posts/<uuid>_a.jpg.
        val key = "${s3UploadParameters.policy?.keyPrefix}/${uuid}_${uploadMediaFileDto.fileName}"

        val meta = ObjectMetadata().apply {
            contentLength = out.size().toLong()
            contentType = "image/jpeg"
        }
        // TransferManager.upload returns at once and sends in the background; the result arrives
        // only through the listener added below.
        val upload = tx.upload(bucket, key, ByteArrayInputStream(out.toByteArray()), meta)

        val uploadFuture = FutureBarrier<UploadMediaFileResultDto>()

        // Running total of bytes sent, kept in the closure because each event carries only the
        // bytes since the previous event.
        var progress = 0.0

        upload.addProgressListener(object : ProgressListener {
            override fun progressChanged(progressEvent: ProgressEvent?) {
                // A null event has a null code and matches no branch, so it is ignored.
                when (progressEvent?.eventCode) {
                    // plain byte-transfer event: accumulate and report the uploaded fraction
                    0 -> {
                        progress += progressEvent!!.bytesTransferred.toFloat()
                        // Fraction of the encoded JPEG sent so far: 250,000 of 1,000,000 bytes
                        // reports 0.25.
                        awsUploadListener?.onProgress(progress / out.size())
                    }
                    ProgressEvent.COMPLETED_EVENT_CODE -> {
                        progressEvent!!.bytesTransferred = 0
                        // The future completes with the uuid, bucket and key so the caller can
                        // refer to the stored object.
                        uploadFuture.set(UploadMediaFileResultDto(uuid, bucket, key))
                    }
                    ProgressEvent.FAILED_EVENT_CODE -> {
                        uploadFuture.setException(RuntimeException("Upload failed"))
                    }
                    ProgressEvent.CANCELED_EVENT_CODE -> {
                        progressEvent!!.bytesTransferred = 0
                        uploadFuture.setException(RuntimeException("Upload canceled"))
                    }
                }
            }
        })

        return uploadFuture
    }

    private fun uploadVideo(s3UploadParameters: S3UploadParametersDto, uploadMediaFileDto: UploadMediaFileDto,
                            awsUploadListener: AWSUploadListener?): FutureBarrier<UploadMediaFileResultDto> {
        val l = Logger.getLogger("com.amazonaws.request");
        l.level = Level.FINEST;

        val credentials = VideoUploadCredentials(s3UploadParameters)
        val tx = TransferManager(credentials)
        pointAtServer(tx)

        val bucket = s3UploadParameters.policy?.bucket ?: ""
        val uuid = UUID.randomUUID().toString()
        // The file must be set for VIDEO uploads; its name forms the key the same way as the image
        // file name does.
        val key = "${s3UploadParameters.policy?.keyPrefix}/${uuid}_${uploadMediaFileDto.file!!.name}"

        val meta = ObjectMetadata().apply {
            contentLength = uploadMediaFileDto.file!!.length()
            contentType = "video/mp4"
        }
        val tmConfig = TransferManagerConfiguration()
        // Threshold of 100 × 1024 × 1024 = 104,857,600 bytes: smaller videos are sent in one
        // request, larger ones in parts.
        tmConfig.setMultipartUploadThreshold(100L * 1024 * 1024)
        tx.configuration = tmConfig

        // Streams straight from disk, with the length from File.length() in the metadata, so the
        // video is never loaded into memory.
        val upload = tx.upload(bucket, key, FileInputStream(uploadMediaFileDto.file), meta)

        val uploadFuture = FutureBarrier<UploadMediaFileResultDto>()

        var progress = 0.0

        upload.addProgressListener(object : ProgressListener {
            override fun progressChanged(progressEvent: ProgressEvent?) {
                when (progressEvent?.eventCode) {
                    // plain byte-transfer event: accumulate and report the uploaded fraction
                    0 -> {
                        progress += progressEvent!!.bytesTransferred.toFloat()
                        // The divisor is the file length, read again at each event: 52,428,800 of
                        // 104,857,600 bytes reports 0.5.
                        awsUploadListener?.onProgress(progress / uploadMediaFileDto.file!!.length())
                    }
                    ProgressEvent.COMPLETED_EVENT_CODE -> {
                        progressEvent!!.bytesTransferred = 0
                        uploadFuture.set(UploadMediaFileResultDto(uuid, bucket, key))
                    }
                    ProgressEvent.FAILED_EVENT_CODE -> {
                        uploadFuture.setException(RuntimeException("Upload failed"))
                    }
                    ProgressEvent.CANCELED_EVENT_CODE -> {
                        progressEvent!!.bytesTransferred = 0
                        uploadFuture.setException(RuntimeException("Upload canceled"))
                    }
                }
            }
        })

        return uploadFuture
    }

    /**
     * Supplies the session credentials from the DTO, read at each call; a missing credentials
     * object or field yields an empty string rather than null.
     */
    internal class ImageUploadCredentials(private val uploadParameters: S3UploadParametersDto) : AWSSessionCredentials {

        override fun getSessionToken(): String {
            return uploadParameters.credentials?.sessionToken ?: ""
        }

        override fun getAWSAccessKeyId(): String {
            return uploadParameters.credentials?.accessKeyId ?: ""
        }

        override fun getAWSSecretKey(): String {
            return uploadParameters.credentials?.secretAccessKey ?: ""
        }

    }

    /**
     * Same lookups as ImageUploadCredentials, used by the video path.
     */
    internal class VideoUploadCredentials(private val uploadParameters: S3UploadParametersDto) : AWSSessionCredentials {

        override fun getSessionToken(): String {
            return uploadParameters.credentials?.sessionToken ?: ""
        }

        override fun getAWSAccessKeyId(): String {
            return uploadParameters.credentials?.accessKeyId ?: ""
        }

        override fun getAWSSecretKey(): String {
            return uploadParameters.credentials?.secretAccessKey ?: ""
        }

    }

    companion object {
        /**
         * Sends the transfers to the S3 service of the s3_server setting, addressed path-style
         * (address/bucket/key).
         */
        @JvmStatic
        fun pointAtServer(tx: TransferManager) {
            tx.amazonS3Client.setEndpoint(DiscipleApplication.getInstance().getString(R.string.s3_server))
            tx.amazonS3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build())
        }
    }

}
