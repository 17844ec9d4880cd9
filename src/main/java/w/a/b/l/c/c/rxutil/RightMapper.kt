/*
 * Wraps any emitted value in Either.Right; setupRetrofitEndpoint uses it for success values.
 */
package w.a.b.l.c.c.rxutil

import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import either.Either

object RightMapper : Function<Any?, Either<BasicError, Any?>> {

    override fun apply(it: Any): Either<BasicError, Any?> = Either.Right(it)

}
