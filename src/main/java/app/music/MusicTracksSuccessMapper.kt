/*
 * Wraps the track list DTO unchanged in a Right, so it can be merged with the error mapper's Left.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicTracksDto

object MusicTracksSuccessMapper : Function<MusicTracksDto, Either<BasicError, MusicTracksDto>> {
    override fun apply(it: MusicTracksDto): Either<BasicError, MusicTracksDto> {
        return Either.Right(it)
    }
}
