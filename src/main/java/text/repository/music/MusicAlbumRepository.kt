package text.repository.music

import either.Either
import m.b.g_2
import app.list.EndlessList
import app.music.switchmap.MusicAlbumSource
import text.repository.music.model.query.AlbumType2

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum

interface MusicAlbumRepository {
    fun observeLoading(): m.b.u.a<Boolean>

    fun setQuery(source: AlbumType2)
    fun setEnabled(enabled: Boolean)
    /**
     * Albums come as an EndlessList for the given source, not as an Either.
     */
    fun loadAlbums(source: AlbumType2): g_2<EndlessList<MusicAlbum>>
    fun getAlbum(id: Long): g_2<Either<BasicError, MusicAlbum>>
    /**
     * Returns null when no source is found for the id.
     */
    fun findAlbumSource(id: String): MusicAlbumSource?
}
