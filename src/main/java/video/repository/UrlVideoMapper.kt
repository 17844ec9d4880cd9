/*
 * Pairs a fetched URL with a video id as a UrlVideo; a Left error passes through.
 */
package video.repository

import either.Either
import either.map
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo

/**
 * The id is fixed per instance, so each fetch builds its own mapper.
 */
class UrlVideoMapper(private val videoId: Long) : Function<Either<out BasicError, String>, Either<out BasicError, UrlVideo>> {
    override fun apply(t: Either<out BasicError, String>): Either<out BasicError, UrlVideo> = t.map { url -> UrlVideo(videoId, url) }
}
