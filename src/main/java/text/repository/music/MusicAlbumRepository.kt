/*
 * Contract for paged music album loading: callers set the query and the enabled flag, watch
 * loading through a BehaviorSubject, and get single albums as an Either of BasicError or album.
 */
package text.repository.music

import either.Either
import io.reactivex.Observable
import app.list.EndlessList
import app.music.switchmap.MusicAlbumSource
import text.repository.music.model.query.AlbumType2

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum

interface MusicAlbumRepository {
    fun observeLoading(): io.reactivex.subjects.BehaviorSubject<Boolean>

    fun setQuery(source: AlbumType2)
    fun setEnabled(enabled: Boolean)
    fun loadAlbums(source: AlbumType2): Observable<EndlessList<MusicAlbum>>
    fun getAlbum(id: Long): Observable<Either<BasicError, MusicAlbum>>
    /**
     * The result is nullable, so callers must handle a missing source.
     */
    fun findAlbumSource(id: String): MusicAlbumSource?
}
