/*
 * Wraps the fetched album DTO unchanged in a Right, so it shares one Either type with
 * MusicAlbumErrorMapper's Left in RetrofitMusicService.
 */
package app.music

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicAlbumResponseDto

object MusicAlbumSuccessMapper : Function<MusicAlbumResponseDto, Either<BasicError, MusicAlbumResponseDto>> {
    override fun apply(it: MusicAlbumResponseDto): Either<BasicError, MusicAlbumResponseDto> {
        return Either.Right(it)
    }
}
