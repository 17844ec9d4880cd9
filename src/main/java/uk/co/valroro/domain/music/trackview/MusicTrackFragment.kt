package uk.co.valroro.domain.music.trackview

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import kotlinx.android.synthetic.main.fragment_music_album.*
import rx.functions.Action1
import uk.co.valroro.api.service.MusicAlbumService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.music.MusicRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbumTrack
import uk.co.valroro.domain.music.download.DownloadProgressMonitor2
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.helpers.ResourceStrings as StringProvider
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings

class MusicTrackFragment : BaseRecyclerFragment2() {

    companion object {
        var albumExtraKey = "ALBUM"
        var albumIdExtraKey = "ALBUM_ID" // in case an albumId is passed in rather than the album itself

        fun createArguments(archiveItem: MusicAlbum) = Bundle().apply {
            putParcelable(albumExtraKey, archiveItem)
        }
    }

    lateinit var musicRepository: MusicRepository

    lateinit var albumService: MusicAlbumService

    lateinit var downloadProgressMonitor: DownloadProgressMonitor2

    lateinit var stringProvider: StringProvider

    /**
     * Lazy, so it is built on first use, and the injected monitor and the attached activity must
     * exist by then.
     */
    private val adapter by lazy {
        MusicTrackAdapter2(downloadProgressMonitor,
                activity!!,
                ::onAlbumClicked)
    }

    private val viewModel by lazy {
        MusicTrackActivityViewModel(musicRepository)
    }

    override fun getLayoutId() = R.layout.fragment_music_album

    override fun getActionBarSettings() = ActionBarSettings.factory.create()

    override fun onResume() {
        super.onResume()
        // Any error the album service emits shows the error dialog.
        subscribe(albumService.errorObservable(), Action1 { showAlbumErrorDialog() })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before the adapter and view model are first touched, because both
        // lazies read lateinit fields.
        DiscipleApplication.getComponent().inject(this)

        recyclerView!!.adapter = adapter

        val preloaded = arguments!!.getParcelable<MusicAlbum>(albumExtraKey)
        // A preloaded album's own id wins, converted to Long. Without one, the ALBUM_ID long is
        // used, which getLong returns as 0 when that key is also absent.
        val albumId = preloaded?.id?.toLong() ?: arguments!!.getLong(MusicTrackFragment.albumIdExtraKey)
        viewModel.loadAlbum(albumId, preloaded)

        viewModel.albums.observe(viewLifecycleOwner, Observer {
            it?.let {
                album_numtracks?.let { textView ->
                    textView.text = stringProvider.getQuantityString(R.plurals.songs, it.list.size)
                }
                album_length?.let { textView ->
                    var duration = 0
                    it.list.forEach {
                        duration += it.duration
                    }
                    textView.text = stringProvider.getQuantityString(R.plurals.minutes, duration)
                }

                adapter.setAlbums(it)
            }
        })

        viewModel.album.observe(viewLifecycleOwner, Observer {
            it?.let {
                loadAlbum(it)
            }
        })
    }

    private fun onAlbumClicked(album: MusicAlbum, itemID: Int) {
        // indexOf returns -1 when the item is not in the list or the list is still empty.
        val albums: List<MusicAlbum> = viewModel.albums.value?.list ?: listOf()
        val index = albums.indexOf(album)
        // The !! throws if the album LiveData has not yet delivered a value.
        AppNavigator(activity!!).startMusicPlayerWithTrack(MusicAlbumTrack(viewModel.album.value!!, albums, index), false)
    }

    private fun showAlbumErrorDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(getString(R.string.music_album_error_title))
        builder.setMessage(R.string.music_album_error_message)
        builder.setPositiveButton(R.string.ok_button) { _, _ ->
            NavHostFragment.findNavController(this).navigateUp()
        }
        builder.show()
    }

    fun loadAlbum(album: MusicAlbum) {
        album_name.text = album.title

        GlideImageDisplayer.displayImageWithPlaceholder(album.images, album_cover, ImageScaleType.PLAIN, 800f)

        album_copyright?.let {
            it.text = album.copyright
        }

        album_date?.let {
            it.text = album.releaseDate
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
