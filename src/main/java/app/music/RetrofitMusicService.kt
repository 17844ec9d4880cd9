/*
 * Implements MusicService2 by forwarding each call to MusicServiceRetrofit, mapping emitted DTOs
 * to a Right and any error to a Left. Unlike RetrofitChatService, there is no observeOn, so the
 * mappers run on whatever thread the Retrofit observable emits on.
 */
package app.music

import either.Either
import app.music2.MusicService2
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.music.MusicServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.music.dto.MusicAlbumResponseDto
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto
import uk.co.valroro.disciple.core.service.music.dto.MusicTracksDto

class RetrofitMusicService(val retrofit: MusicServiceRetrofit) : MusicService2 {

    /**
     * The archive is fetched through getMusicAlbums, with albumType passed as given.
     */
    override fun getMusicArchive(albumType: String): Observable<Either<BasicError, MusicArchiveItemsDto>> =
        retrofit.getMusicAlbums(albumType)
            .map(MusicAlbumsSuccessMapper)
            .onErrorReturn(MusicAlbumsErrorMapper)

    /**
     * albumId is nullable and goes to Retrofit unchanged, null included.
     */
    override fun getMusicAlbum(albumId: Long?): Observable<Either<BasicError, MusicAlbumResponseDto>> =
        retrofit.getMusicAlbum(albumId)
            .map(MusicAlbumSuccessMapper)
            .onErrorReturn(MusicAlbumErrorMapper)

    /**
     * onErrorReturn emits a single Left and then completes the stream.
     */
    override fun getMusicTracks(musicAlbumId: String): Observable<Either<BasicError, MusicTracksDto>> =
        retrofit.getMusicTracks(musicAlbumId)
            .map(MusicTracksSuccessMapper)
            .onErrorReturn(MusicTracksErrorMapper)

}
