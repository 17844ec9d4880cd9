/*
 * Turns a failed album-archive request into a Left holding a BasicError with code -1 and the
 * throwable.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto

object MusicAlbumsErrorMapper : Function<Throwable, Either<BasicError, MusicArchiveItemsDto>> {
    override fun apply(it: Throwable): Either<BasicError, MusicArchiveItemsDto> {
        // Falls back to an empty string when localizedMessage is null.
        val message = it.localizedMessage ?: ""
        val error = BasicError(-1, message, it)
        return Either.Left(error)
    }
}
