/*
 * Declares the one entry point for uploading a media file. The progress listener is nullable, so a
 * caller may upload without following progress. The outcome, a result DTO, arrives only through
 * the returned FutureBarrier.
 */
package app.posts

import app.members.ProgressListener2
import app.shared.core.kernel.multithread.FutureBarrier
import uk.co.valroro.disciple.core.service.posts.dto.S3UploadParametersDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileResultDto

/**
 * Sends one media file to S3 with the given upload parameters; the returned future completes when
 * the transfer ends.
 */
interface AWSUploader {
    fun upload(uploadParametersDto: S3UploadParametersDto, uploadMediaFileDto: UploadMediaFileDto,
               awsUploadListener: ProgressListener2?): FutureBarrier<UploadMediaFileResultDto>
}
