/*
 * Turns a failed track-list request into a Left holding a BasicError with code -1 and the
 * throwable.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicTracksDto

object MusicTracksErrorMapper : Function<Throwable, Either<BasicError, MusicTracksDto>> {
    override fun apply(it: Throwable): Either<BasicError, MusicTracksDto> {
        // Falls back to an empty string when localizedMessage is null.
        val message = it.localizedMessage ?: ""
        val error = BasicError(-1, message, it)
        return Either.Left(error)
    }
}
