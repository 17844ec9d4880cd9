/*
 * Turns a failed album lookup into a Left with a BasicError holding code -1, the localizedMessage
 * (or an empty string if null), and the throwable.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicAlbumResponseDto

object MusicAlbumErrorMapper : Function<Throwable, Either<BasicError, MusicAlbumResponseDto>> {
    override fun apply(it: Throwable): Either<BasicError, MusicAlbumResponseDto> {
        val message = it.localizedMessage ?: ""
        return Either.Left(BasicError(-1, message, it))
    }
}
