package repository.settings

import io.reactivex.functions.Function
import either.Either
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import repository.settings.model.SettingsChangeResponse

// Turns a failed request into a Left carrying the throwable's message
object ThrowableErrorMapper : Function<Throwable, Either<BasicError, SettingsChangeResponse>> {
    /**
     * Returns Nothing as the right type so one mapper fits any Either whose left side is
     * BasicError.
     */
    override fun apply(it: Throwable): Either<BasicError, Nothing> {
        // Code -1 and an empty message when the throwable has none; the throwable itself is kept
        // as the cause.
        return Either.Left(BasicError(
                -1,
                it.localizedMessage ?: "",
                it
        ))
    }
}
