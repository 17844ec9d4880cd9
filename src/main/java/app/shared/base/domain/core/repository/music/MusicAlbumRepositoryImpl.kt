/*
 * Loads album lists per AlbumType2 from the music service and keeps the last successful list of
 * each kind in memory. loadAlbums emits a short sequence of states around that held list: not
 * ready, or loading followed by ready or error. While it runs, observeLoading reports whether a
 * request is in flight. findAlbumSource searches only the held lists, so it finds an album only
 * after a successful load of its kind. setEnabled(true) must be called before loadAlbums, or no
 * request is made.
 */
package app.shared.base.domain.core.repository.music

import app.archive.mapper.ArchiveMapper
import app.list.EndlessList
import app.music.switchmap.MusicAlbumSource
import app.music2.MusicService2
import either.Either
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import text.repository.music.MusicAlbumRepository
import text.repository.music.model.query.AlbumType2
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.entity.musicAlbumOf
import uk.co.valroro.disciple.core.service.music.dto.MusicArchiveItemDto

/**
 * The albums of the music section, one list per album kind, loaded from the music service. While
 * disabled (the albums screen is not shown) no list is loaded.
 */
class MusicAlbumRepositoryImpl(private val musicService: MusicService2) : MusicAlbumRepository {

    /**
     * Starts false, so a new observer sees idle at once. loadAlbums sets it true at subscription
     * and false when the request completes, errors or is disposed.
     */
    private val loading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    private var query: AlbumType2? = null

    /**
     * Read once when loadAlbums is called, so changing it does not affect a stream already
     * returned.
     */
    private var enabled = false

    /**
     * The albums last loaded for each kind, kept so that an album can be traced to its list.
     */
    private val loaded = LinkedHashMap<AlbumType2, List<MusicAlbum>>()

    override fun observeLoading(): BehaviorSubject<Boolean> = loading

    override fun setQuery(source: AlbumType2) {
        query = source
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * First the albums already held for the kind (not ready), then the loaded list, or the held
     * albums with the error when the load fails.
     */
    override fun loadAlbums(source: AlbumType2): Observable<EndlessList<MusicAlbum>> {
        // Captured at call time, so a later load of the same kind does not change what this stream
        // reports as held.
        val held = loaded[source] ?: emptyList()
        if (!enabled) {
            return Observable.just(EndlessList.NotReady(held))
        }
        // With two albums held from an earlier load, a call emits Loading with those two, then
        // Ready with the new list on a Right or Error with those two on a Left. An error thrown by
        // the service ends the stream with onError instead.
        return musicService.getMusicArchive(source.serverName)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loading.onNext(true) }
                .doFinally { loading.onNext(false) }
                .map { result ->
                    result.fold<EndlessList<MusicAlbum>>(
                            { error -> EndlessList.Error(held, error) },
                            { dto ->
                                val albums = dto.archiveItems.map { toMusicAlbum(it) }
                                // Only a Right replaces the held list; a Left keeps the previous
                                // one.
                                loaded[source] = albums
                                EndlessList.Ready(albums)
                            })
                }
                .startWith(EndlessList.Loading(held))
    }

    /**
     * The album, with its tracks loaded after it; an album whose tracks fail to load comes
     * without tracks.
     */
    override fun getAlbum(id: Long): Observable<Either<BasicError, MusicAlbum>> {
        return musicService.getMusicAlbum(id)
                .subscribeOn(Schedulers.io())
                .flatMap { result ->
                    result.fold<Observable<Either<BasicError, MusicAlbum>>>(
                            { error -> Observable.just(Either.Left(error)) },
                            { dto ->
                                val album = toMusicAlbum(dto.musicAlbum)
                                // The tracks request is subscribed from the thread that delivered
                                // the album. The same album instance is mutated before being
                                // wrapped, giving one Right per tracks emission.
                                musicService.getMusicTracks(album.id).map { tracks ->
                                    tracks.fold({ }, { album.tracks = it.tracks.map { track -> toMusicAlbum(track) } })
                                    Either.Right(album)
                                }
                            })
                }
    }

    /**
     * The kind of list the album with this id was loaded in; null when no loaded list holds it.
     */
    override fun findAlbumSource(id: String): MusicAlbumSource? {
        // LinkedHashMap iterates in the order kinds were first stored, so when two kinds hold the
        // same id, the kind stored first is returned.
        for ((type, albums) in loaded) {
            val album = albums.firstOrNull { it.id == id } ?: continue
            return MusicAlbumSource(type, album)
        }
        return null
    }

    /**
     * The numeric id becomes its decimal string, for example 42 becomes "42", which is the form
     * findAlbumSource compares against.
     */
    private fun toMusicAlbum(dto: MusicArchiveItemDto): MusicAlbum =
            musicAlbumOf(dto.id.toString(), dto.name, ArchiveMapper.toPostImage(dto.file),
                    ArchiveMapper.toMetadata(dto.meta), dto.premiumOnly)
}
