/*
 * Uploads a post's media files and records each result on a MediaAttacher. uploadMedia first
 * fetches S3 upload parameters through the retrofit service, wrapped in an Either. ParamsApplyFunc
 * then either passes a Left on as a one-item Observable or hands the parameters to
 * uploadFilesWithParams. That method uploads images and videos one at a time through awsUploader,
 * attaches each returned awsName, adds GIFs and livestreams directly, and reports the overall
 * progress as a percent to the PageListener.
 */
package app.posts.upload

import app.media.MediaAttacher
import app.media.MediaUploadService
import app.members.ProgressListener2
import app.posts.AWSUploader
import app.posts.repository.PageListener
import either.Either
import either.throwOnError
import either.toBasicError
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.Callable
import kotlin.math.ceil
import uk.co.valroro.disciple.backend.service.upload.UploadServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.disciple.core.service.posts.dto.S3UploadParametersDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileResultDto
import uk.co.valroro.disciple.core.service.posts.dto.UploadMediaFileTypeDto

class UploadServiceImpl(val awsUploader: AWSUploader, val retrofit: UploadServiceRetrofit) : MediaUploadService {

    object ParamsWrapper: Function<S3UploadParametersDto, Either<BasicError, S3UploadParametersDto>> {
        override fun apply(it: S3UploadParametersDto): Either<BasicError, S3UploadParametersDto> {
            return Either.Right(it)
        }
    }

    /**
     * Turns a failed parameter request into a Left with code -1 and the exception's localized
     * message, or an empty message when that is null.
     */
    object ThrowableToError: Function<Throwable, Either<BasicError, S3UploadParametersDto>> {
        override fun apply(it: Throwable): Either<BasicError, S3UploadParametersDto> {
            return Either.EitherLeft(BasicError(-1, it.getLocalizedMessage() ?: "", it))
        }
    }

    /**
     * Each parameters item becomes a Right. On failure, onErrorReturn emits one Left and ends the
     * stream, so subscribers get a value instead of an error.
     */
    fun retrieveUploadParameters(): Observable<Either<BasicError, S3UploadParametersDto>> =
        retrofit.retrieveUploadParameters()
            .map(ParamsWrapper)
            .onErrorReturn(ThrowableToError)

    fun uploadFile(uploadParametersDto: S3UploadParametersDto, uploadMediaFileDto: UploadMediaFileDto, listener: ProgressListener2?): Either<BasicError, UploadMediaFileResultDto> {
        try {
            // Anything thrown by upload or by get() is caught below, its stack trace is printed,
            // and it is returned as a Left through toBasicError.
            val result = awsUploader.upload(uploadParametersDto, uploadMediaFileDto, listener).get()
            return Either.Right(result)
        }
        catch (e: Throwable) {
            e.printStackTrace()
            return Either.EitherLeft(e.toBasicError())
        }
    }

    class ParamsApplyFunc<T: MediaAttacher>(private val service: UploadServiceImpl, val uploadFiles: List<UploadMediaFile>, val listener: PageListener, val requestBuilder: T) : Function<Either<BasicError, S3UploadParametersDto>, Observable<Either<BasicError, T>>> {

        object ErrorToObservable : (BasicError) -> Observable<Either<BasicError, Nothing>> {
            override fun invoke(error: BasicError): Observable<Either<BasicError, Nothing>> {
                return Observable.just(Either.EitherLeft(error))
            }
        }

        override fun apply(uploadParamsResponse: Either<BasicError, S3UploadParametersDto>): Observable<Either<BasicError, T>> {
            // On a Left, ErrorToObservable emits that error as a single item. On a Right, the
            // uploads start with this object's files, listener and builder. The cast is needed
            // because the error branch is typed with Nothing.
            return uploadParamsResponse.fold(ErrorToObservable, { params -> service.uploadFilesWithParams(params, uploadFiles, listener, requestBuilder) }) as Observable<Either<BasicError, T>>
        }
    }

    fun uploadMediaFile(attacher: MediaAttacher, params: S3UploadParametersDto?, type: UploadMediaFileTypeDto, file: UploadMediaFile, onProgressChange: (Double) -> Unit): Either<BasicError, UploadMediaFileResultDto> {
        // params is force-unwrapped here, so a null value throws before any upload starts, and
        // uploadFile does not catch it.
        val result = uploadFile(params!!, UploadMediaFileDto(type, file.file, file.fileName, file.bitmap, file.giphyId), ProgressAdapter(onProgressChange))

        // On failure, PrintErrorAction prints the stack trace. On success, the awsName is attached
        // as an image or a video. The result is returned unchanged either way.
        result.either( PrintErrorAction ) {
            when {
                type == UploadMediaFileTypeDto.IMAGE -> attacher.addImage(it.awsName)
                type == UploadMediaFileTypeDto.VIDEO -> attacher.addVideo(it.awsName)
            }
        }
        return result
    }

    class ProgressAdapter(private val onProgressChange: (Double) -> Unit) : ProgressListener2 {
        override fun onProgress(progress: Double) {
            onProgressChange(progress)
        }
    }

    fun <T: MediaAttacher> uploadFilesWithParams(params: S3UploadParametersDto, uploadFiles: List<UploadMediaFile>, listener: PageListener, requestBuilder: T): Observable<Either<BasicError, T>> {
        // fromCallable runs the loop only on subscription, and it runs once for each subscriber.
        // Anything thrown inside it reaches subscribers as onError, not as a Left.
        return Observable.fromCallable(Callable<Either<BasicError, T>> {
            // Each uploaded image or video takes an equal share of the overall progress
            val count = uploadFiles.size
            // With 4 files each file gets 0.25 of the total. If the second image is at 0.5, the
            // percent is ceil((0.25 + 0.5 * 0.25) * 100) = 38. GIF and livestream entries count in
            // the divisor but never add progress. An empty list skips the loop and returns the
            // builder as a Right.
            val progressMultiply: Double = if (count > 0) (1.0 / count) else 1.0
            var allProgress: Double = 0.0

            for (file in uploadFiles) {
                when(file.type) {

                    UploadMediaFileType.IMAGE -> {
                        uploadMediaFile(requestBuilder, params, UploadMediaFileTypeDto.IMAGE, file, { progress ->
                            val progressResult = allProgress + progress * progressMultiply
                            listener?.onProgress(ceil(progressResult * 100f).toInt())
                        }).throwOnError()
                        // allProgress grows only after the upload returns, so the next file's
                        // callback starts from the share already completed.
                        allProgress += progressMultiply
                    }

                    // A null giphyId throws here, inside the callable.
                    UploadMediaFileType.GIF ->
                        requestBuilder.addGiphyGif(file.giphyId!!)

                    UploadMediaFileType.VIDEO -> {
                        uploadMediaFile(requestBuilder, params, UploadMediaFileTypeDto.VIDEO, file, { progress ->
                            val progressResult = allProgress + progress * progressMultiply
                            listener?.onProgress(ceil(progressResult * 100f).toInt())
                        }).throwOnError()
                        allProgress += progressMultiply
                    }

                    UploadMediaFileType.LIVESTREAM ->
                        requestBuilder.addMedia(file.livestreamId)
                }
            }

            Either.Right(requestBuilder)
        })
    }

    override fun <T: MediaAttacher> uploadMedia(uploadFiles: List<UploadMediaFile>, listener: PageListener, requestBuilder: T): Observable<Either<BasicError, T>> {
        // flatMap applies ParamsApplyFunc to each parameters item that retrieveUploadParameters
        // emits.
        return retrieveUploadParameters().flatMap( ParamsApplyFunc(this, uploadFiles, listener, requestBuilder) )
    }

    object PrintErrorAction: (BasicError) -> Unit {
        override fun invoke(error: BasicError) {
            // exception is force-unwrapped, so an error that carries no exception throws here.
            error.exception!!.printStackTrace()
        }
    }
}
