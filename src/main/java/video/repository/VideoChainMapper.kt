/*
 * Maps a video result to a one-video chain, used when no ad is requested; a Left error stays as it
 * is.
 */
package video.repository

import either.Either
import either.map
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain

object VideoChainMapper : Function<Either<out BasicError, UrlVideo>, Either<out BasicError, VideoChain>> {
    override fun apply(it: Either<out BasicError, UrlVideo>): Either<out BasicError, VideoChain> = it.map(SingleVideoChainMapper)
}
