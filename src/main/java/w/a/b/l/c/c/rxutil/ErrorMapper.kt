/*
 * Turns any Throwable into an Either.EitherLeft holding a BasicError with code -2, and falls back
 * to an empty message.
 */
package w.a.b.l.c.c.rxutil

import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import either.Either

object ErrorMapper : Function<Throwable, Either<BasicError, Any?>> {

    override fun apply(it: Throwable): Either.EitherLeft<BasicError> =
        Either.EitherLeft(BasicError(-2, it.localizedMessage ?: "", it))

}
