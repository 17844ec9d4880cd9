/*
 * Shows the music albums of one album type in a recycler view, switching between a grid and a
 * single column depending on the list state. newInstance stores the type's ordinal in the
 * arguments, and onCreate reads it back after injection. onResume starts loading through the view
 * model and onPause stops it. Each EndlessList the view model emits goes through updateAlbumList,
 * which picks the layout manager and passes the list to the adapter. Tapping an album either hands
 * it to the music service launcher or opens its track screen.
 */
package uk.co.valroro.domain.music.albums

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.IOException
import javax.inject.Inject
import uk.co.valroro.application.DiscipleApplication
import app.list.EndlessList
import uk.co.valroro.disciple.core.repository.music.MusicRepository
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.disciple.core.repository.music.model.value.AlbumType2
import uk.co.valroro.domain.common.viewmodel.ViewModelFactory
import uk.co.valroro.fragment.BaseRecyclerFragment2
import app.helpers.AppNavigator
import app.helpers.MusicServiceLauncher as MusicServiceManager
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings

class MusicAlbumsFragment : BaseRecyclerFragment2() {

    @Inject
    lateinit var repository: MusicRepository

    /**
     * The factory captures the injected repository, so this lazy value must not be read before
     * inject runs in onCreate.
     */
    val viewModel: MusicAlbumsFragmentViewModel by lazy {
        ViewModelProviders.of(this, ViewModelFactory {
            MusicAlbumsFragmentViewModel(repository)
        }).get(MusicAlbumsFragmentViewModel::class.java)
    }

    private var albumType: AlbumType2? = null
    private var gridLayout = true

    private val adapter : MusicAlbumAdapter by lazy {
        MusicAlbumAdapter(activity!!, this::albumSelected)
    }
    private var musicServiceManager: MusicServiceManager? = null

    override fun getActionBarSettings(): ActionBarSettings {
        return ActionBarSettings.defaultSettings()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        // The span count is twice the wall_grid_columns resource, so a value of 3 gives 6 spans.
        return GridLayoutManager(activity, resources.getInteger(R.integer.wall_grid_columns) * 2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.getComponent().inject(this)
        // The stored ordinal indexes AlbumType2.values(), so the fragment needs arguments holding
        // this key, as newInstance sets, or the !! throws.
        albumType = AlbumType2.values()[arguments!!.getInt(albumTypeKey)]

        // The emitted Boolean is not checked, so every emission is reported to the error handler
        // as an IOException.
        viewModel.networkError().observe(this, Observer<Boolean> {
            getErrorHandler().onError(IOException())
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  super.onCreateView(inflater, container, savedInstanceState)

        recyclerView.adapter = adapter
        // Observing with viewLifecycleOwner ties the observer to the current view, so a recreated
        // view gets one fresh observer. Null emissions are skipped.
        viewModel.albums().observe(viewLifecycleOwner, Observer {
            it?.let { updateAlbumList(it) }
        })
        return view
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions and loading stop on every pause, and onResume loads again when the
        // fragment returns.
        unsubscribeAll()
        viewModel.stop()
    }

    override fun onResume() {
        super.onResume()
        viewModel.load(albumType)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun refresh() {
        viewModel.refresh()
    }

    private fun albumSelected(album: MusicAlbum, position: Int) {
        if(album.isExternal()) {
            musicServiceManager = MusicServiceManager(activity)
            musicServiceManager!!.openAlbum(album)
        } else {
            if (isAccessAllowed(album.isLocked())) {
                AppNavigator(activity!!).navigateToMusicTrack(album)
            }
        }
    }

    private fun updateAlbumList(list: EndlessList<MusicAlbum>) {
        // Any emitted list ends the refresh indicator, whatever its state.
        setRefreshing(false)
        // An empty finished list is shown in a single column, everything else in the grid
        if ((list is EndlessList.Ready<MusicAlbum> || list is EndlessList.Error<MusicAlbum>) && list.list.isEmpty()) {
            gridLayout = false
            recyclerView.layoutManager = LinearLayoutManager(activity)
        } else if (!gridLayout) {
            gridLayout = true
            recyclerView.layoutManager = createLayoutManager()
        }
        // An Error list always uses a single column, even when it is not empty, and the view model
        // is notified through onLoadError.
        if (list is EndlessList.Error) {
            gridLayout = false
            recyclerView.layoutManager = LinearLayoutManager(activity)
            viewModel.onLoadError()
            EndlessList.Ready(list.list)
        }
        // The adapter receives the emitted list unchanged, with its Ready or Error state.
        adapter.update(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_albums
    }

    companion object {
        private var albumTypeKey = "ALBUM_TYPE"

        fun getAlbumTypeKey(): String {
            return albumTypeKey
        }

        fun newInstance(albumType: AlbumType2): MusicAlbumsFragment {
            val f = MusicAlbumsFragment()
            val args = Bundle()
            // The ordinal is saved under the same key that onCreate reads back.
            args.putInt(getAlbumTypeKey(), albumType.ordinal)
            f.arguments = args
            return f
        }
    }

}
