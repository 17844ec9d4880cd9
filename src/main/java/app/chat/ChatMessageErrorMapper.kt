/*
 * Turns a failed chat message send into a Left holding a BasicError with code -2 and the throwable
 * itself.
 */
package app.chat

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object ChatMessageErrorMapper : Function<Throwable, Either<BasicError, Boolean>> {
    override fun apply(it: Throwable): Either<BasicError, Boolean> {
        // A null localizedMessage becomes an empty string.
        val message = it.localizedMessage ?: ""
        val error = BasicError(-2, message, it)
        return Either.Left(error)
    }
}
