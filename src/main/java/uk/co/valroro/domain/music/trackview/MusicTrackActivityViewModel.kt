/*
 * Keeps the album and its track list in LiveData for the track screen. loadAlbum shows any album
 * it is given at once, then always fetches that album from the repository on the io scheduler. The
 * result replaces both values, and a failure keeps the list already shown.
 */
package uk.co.valroro.domain.music.trackview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.list.EndlessList
import app.log2.DebugLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.repository.music.MusicRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum

/**
 * An album and its tracks: an album handed over is shown at once, and the album is loaded by id
 * for its full track list.
 */
class MusicTrackActivityViewModel(private val musicRepository: MusicRepository) : ViewModel() {

    val album = MutableLiveData<MusicAlbum>()
    val albums = MutableLiveData<EndlessList<MusicAlbum>>()

    private val bag = CompositeDisposable()

    fun loadAlbum(albumId: Long, preloaded: MusicAlbum?) {
        if (preloaded != null) {
            // The preloaded tracks show as Ready before the fetch finishes, while with no
            // preloaded album the list starts as NotReady and empty.
            album.value = preloaded
            albums.value = EndlessList.Ready(preloaded.tracks)
        } else {
            albums.value = EndlessList.NotReady(emptyList())
        }
        bag.add(musicRepository.getAlbum(albumId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result.fold({ error ->
                    DebugLog.e("Loading album $albumId failed: ${error.errorMessage}")
                    // The tracks already shown are kept in the Error state. For example, 12
                    // preloaded tracks and a failed fetch give Error(those 12 tracks, error); with
                    // nothing preloaded, the list is empty.
                    albums.value = EndlessList.Error(albums.value?.list ?: emptyList(), error)
                }, { loaded ->
                    album.value = loaded
                    albums.value = EndlessList.Ready(loaded.tracks)
                })
            }, { DebugLog.e("Loading album $albumId failed: ${it.message}") }))
    }

    override fun onCleared() {
        // Disposing the bag stops any fetch still running, so no value is set after the ViewModel
        // is cleared.
        bag.dispose()
        super.onCleared()
    }
}
