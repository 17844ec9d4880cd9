/*
 * Lifts AdVideoMapper over an Either so it can be used as an RxJava map step on ad responses.
 */
package video.repository

import either.Either
import either.map
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto

object AdVideoResultMapper : Function<Either<out BasicError, VideoAdResponseDto>, Either<out BasicError, AdVideo>> {
    /**
     * A Left error passes through untouched; only a Right is converted.
     */
    override fun apply(it: Either<out BasicError, VideoAdResponseDto>): Either<out BasicError, AdVideo> = it.map(AdVideoMapper)
}
