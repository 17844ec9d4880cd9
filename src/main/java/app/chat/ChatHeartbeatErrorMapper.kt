/*
 * Turns a failed chat heartbeat call into a Left holding a BasicError with code -2, so the error
 * arrives as a value.
 */
package app.chat

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object ChatHeartbeatErrorMapper : Function<Throwable, Either<BasicError, Boolean>> {
    override fun apply(it: Throwable): Either<BasicError, Boolean> {
        // A null localizedMessage becomes an empty string.
        val message = it.localizedMessage ?: ""
        val error = BasicError(-2, message, it)
        return Either.Left(error)
    }
}
