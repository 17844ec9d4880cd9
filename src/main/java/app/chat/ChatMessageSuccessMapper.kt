package app.chat

import either.Either
import m.b.p.Function
import t.r_2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Ignores the response object and always reports true.
 */
object ChatMessageSuccessMapper : Function<r_2<Any>, Either<BasicError, Boolean>> {
    override fun apply(it: r_2<Any>): Either<BasicError, Boolean> {
        return Either.Right(true)
    }
}
