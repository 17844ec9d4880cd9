/*
 * Converts a Throwable into a Left BasicError, for use with onErrorReturn so a failure becomes a
 * value rather than an error signal.
 */
package video.repository

import either.Either
import either.toBasicError
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo

object ErrorMapper : Function<Throwable, Either<out BasicError, AdVideo>> {
    override fun apply(it: Throwable): Either.Left<BasicError> = Either.Left(it.toBasicError())
}
