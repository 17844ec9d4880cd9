/*
 * Combines the main video result and the ad result, paired by zipWith, into one VideoChain, or
 * into the first error found.
 */
package video.repository

import either.Either
import either.asLeft
import either.asRight
import io.reactivex.functions.BiFunction
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.Video
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

object VideoChainZipper : BiFunction<Either<out BasicError, Video>, Either<out BasicError, Video>,
        Either<out BasicError, VideoChain>> {
    override fun apply(urlVideo: Either<out BasicError, Video>,
                       videoResult: Either<out BasicError, Video>): Either<out BasicError, VideoChain> {
        // If both are Left, the first argument's error is returned and the second's is dropped.
        return when {
        // Check if video loading failed
            urlVideo.isLeft() -> Either.Left(urlVideo.asLeft()!!)
            videoResult.isLeft() -> Either.Left(videoResult.asLeft()!!)

            else -> Either.Right(VideoChain(videoResult.asRight()!!, urlVideo.asRight()!!))
        }
    }
}
