/*
 * Binds an album's track list to RecyclerView rows of type MusicTrackViewHolder. setAlbums
 * replaces the list, and a subscription to the download monitor, live only while the adapter is
 * attached to a RecyclerView, redraws every row on each emission. At bind time each row shows its
 * track, gets its position for the click callback, and is dimmed while that track is downloading.
 */
package uk.co.valroro.domain.music.trackview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di.music.track.MusicTrackViewHolder
import app.list.EndlessList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.domain.music.download.DownloadProgressMonitor2
import uk.co.valroro.omd.R

/**
 * The tracks of an album, numbered from 1; a tap on a track hands it and its position on. Rows are
 * redrawn when a track's download progress changes.
 */
class MusicTrackAdapter2(
    private val downloadProgressMonitor: DownloadProgressMonitor2,
    context: Context,
    private val onClick: (MusicAlbum, Int) -> Unit
) : RecyclerView.Adapter<MusicTrackViewHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var tracks: List<MusicAlbum> = emptyList()
    private var progressWatch: Disposable? = null

    fun setAlbums(list: EndlessList<MusicAlbum>) {
        // Only the items are taken: a NotReady or Error list shows its items the same way a Ready
        // one does.
        tracks = list.list
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The subscription starts on attach and ends on detach, so a detached adapter neither
        // redraws nor keeps the monitor's stream open.
        progressWatch = downloadProgressMonitor.observe()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { notifyDataSetChanged() }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        progressWatch?.dispose()
        progressWatch = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = tracks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicTrackViewHolder =
        MusicTrackViewHolder(inflater.inflate(R.layout.item_music_track, parent, false), onClick)

    override fun onBindViewHolder(holder: MusicTrackViewHolder, position: Int) {
        val track = tracks[position]
        holder.bind(track)
        holder.setPosition(position)
        // A track that is downloading is drawn at half opacity, and all other tracks fully opaque.
        holder.root.alpha = if (downloadProgressMonitor.isDownloading(track.id)) 0.5f else 1f
    }
}
