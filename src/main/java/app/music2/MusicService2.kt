/*
 * Declares music reads: an archive and its tracks by String id, and an album by a nullable Long
 * id, each emitting either a BasicError or its DTO.
 */
package app.music2

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicAlbumResponseDto
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto
import uk.co.valroro.disciple.core.service.music.dto.MusicTracksDto

interface MusicService2 {

  fun getMusicArchive(id: String): Observable<Either<BasicError, MusicArchiveItemsDto>>
  fun getMusicTracks(id: String): Observable<Either<BasicError, MusicTracksDto>>
  fun getMusicAlbum(id: Long?): Observable<Either<BasicError, MusicAlbumResponseDto>>

}
