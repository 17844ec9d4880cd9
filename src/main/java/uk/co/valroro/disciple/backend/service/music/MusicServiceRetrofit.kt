/*
 * Declares the music catalogue reads, each a GET that Retrofit's create turns into a call emitting
 * one decoded DTO. Albums are listed by type, fetched singly by numeric id, and their tracks are
 * fetched by the album id given as a string.
 */
package uk.co.valroro.disciple.backend.service.music

import io.reactivex.Observable
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import uk.co.valroro.disciple.core.service.music.dto.MusicAlbumResponseDto
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemsDto
import uk.co.valroro.disciple.core.service.music.dto.MusicTracksDto

interface MusicServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): MusicServiceRetrofit = retrofit.create(MusicServiceRetrofit::class.java)
    }

    @GET("/api/v1/music_albums/{id} ")
    fun getMusicAlbum(@Path("id") albumId: Long?): Observable<MusicAlbumResponseDto>

    /**
     * albumType is added as a query, so "x" requests /api/v1/music_albums?album_type=x.
     */
    @GET("/api/v1/music_albums")
    fun getMusicAlbums(@Query("album_type") albumType: String): Observable<MusicArchiveItemsDto>

    @GET("/api/v1/music_albums/{music_album_id}/tracks")
    fun getMusicTracks(@Path("music_album_id") musicAlbumId: String): Observable<MusicTracksDto>
}
