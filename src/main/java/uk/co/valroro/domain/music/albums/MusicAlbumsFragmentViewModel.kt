/*
 * Loads one type of album from the music repository into LiveData for the albums screen. load
 * remembers the type, cancels any earlier subscription, enables the repository and sets its query,
 * then subscribes, with results delivered on the main thread. refresh repeats load with the
 * remembered type. stop cancels the subscription and disables the repository, and onCleared runs
 * stop.
 */
package uk.co.valroro.domain.music.albums

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.list.EndlessList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import uk.co.valroro.disciple.core.repository.music.MusicRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.value.AlbumType2

/**
 * The albums of one kind (AlbumType2) from the music repository, while the screen shows them; a
 * list that fails to load is reported once as a network error.
 */
class MusicAlbumsFragmentViewModel(private val repository: MusicRepository) : ViewModel() {

    private val albums = MutableLiveData<EndlessList<MusicAlbum>>()
    private val networkError = MutableLiveData<Boolean>()
    /**
     * Remembered for refresh. It keeps its last non-null value when load is given null.
     */
    private var albumType: AlbumType2? = null
    /**
     * The current subscription. It is disposed before a new one starts, so only one load runs at a
     * time.
     */
    private var loading: Disposable? = null

    fun albums(): LiveData<EndlessList<MusicAlbum>> = albums

    fun networkError(): LiveData<Boolean> = networkError

    /**
     * Starts watching the albums of the type; a null type (no arguments) loads nothing.
     */
    fun load(type: AlbumType2?) {
        albumType = type ?: return
        loading?.dispose()
        repository.setEnabled(true)
        repository.setQuery(type)
        // Emissions arrive on the main thread, which is why setValue is used. An error sets
        // networkError to true and ends this subscription.
        loading = repository.loadAlbums(type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ albums.value = it }, { networkError.value = true })
    }

    /** Loads the albums again from the start. */
    fun refresh() {
        // If no type has been loaded yet, this does nothing.
        load(albumType)
    }

    fun stop() {
        loading?.dispose()
        loading = null
        repository.setEnabled(false)
    }

    fun onLoadError() {
        // Lets the screen report a load error it detected itself, through the same LiveData.
        networkError.value = true
    }

    override fun onCleared() {
        stop()
        super.onCleared()
    }
}
