/*
 * Passes the archive items DTO through unchanged as a Right. No validation happens, so any emitted
 * response counts as success.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto

object MusicAlbumsSuccessMapper : Function<MusicArchiveItemsDto, Either<BasicError, MusicArchiveItemsDto>> {
    override fun apply(it: MusicArchiveItemsDto): Either<BasicError, MusicArchiveItemsDto> {
        return Either.Right(it)
    }
}
