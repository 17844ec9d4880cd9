/*
 * Shows albums from an EndlessList in a RecyclerView, with one extra row for the loading or empty
 * state. Both the row count and the view types are derived from the current list and its state.
 * update therefore swaps the whole list and redraws everything. Album rows bind the cover, title
 * and lock, and report clicks with the holder's adapter position.
 */
package uk.co.valroro.domain.music.albums

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.list.EndlessList
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.omd.R

/**
 * The albums as a grid of covers with their titles; a locked album shows a lock. While the list
 * is not loaded a progress row shows, and an empty or failed list shows one message row.
 */
class MusicAlbumAdapter(
    context: Context,
    private val onClick: (MusicAlbum, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view types are an album row, a progress row and a message row.
     */
    companion object {
        private const val TYPE_ALBUM = 0
        private const val TYPE_LOADING = 1
        private const val TYPE_EMPTY = 2
    }

    private val inflater = LayoutInflater.from(context)
    /**
     * The list starts as NotReady with no items, so the first layout shows a single progress row.
     */
    private var list: EndlessList<MusicAlbum> = EndlessList.NotReady(emptyList())

    class AlbumHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.album_cover)
        val title: TextView = view.findViewById(R.id.album_name)
        val lock: View = view.findViewById(R.id.album_lock)
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view)

    fun update(newList: EndlessList<MusicAlbum>) {
        list = newList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = when {
        // Example: 10 albums while Loading give 11 rows, the last one a progress row. 10 albums in
        // any other state give 10 rows. No albums at all give one row.
        list.list.isNotEmpty() -> list.list.size + if (list is EndlessList.Loading) 1 else 0
        else -> 1
    }

    override fun getItemViewType(position: Int): Int = when {
        position < list.list.size -> TYPE_ALBUM
        // Past the albums, NotReady or Loading means a progress row; any other state means a
        // message row.
        list is EndlessList.NotReady || list is EndlessList.Loading -> TYPE_LOADING
        else -> TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_ALBUM -> AlbumHolder(inflater.inflate(R.layout.item_music_album, parent, false))
        TYPE_LOADING -> MessageHolder(inflater.inflate(R.layout.list_loading, parent, false))
        else -> MessageHolder(inflater.inflate(R.layout.list_empty, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress and message rows have nothing to bind.
        if (holder !is AlbumHolder) return
        val album = list.list[position]
        holder.title.text = album.title
        holder.lock.visibility = if (album.isLocked()) View.VISIBLE else View.GONE
        // The cover loads through Glide, with a placeholder showing until it arrives.
        GlideImageDisplayer.displayImageWithPlaceholder(album.images, holder.cover, ImageScaleType.PLAIN, 400f)
        // adapterPosition is read at click time, so it reflects moves since binding. It can be
        // RecyclerView.NO_POSITION if the row has been removed.
        holder.itemView.setOnClickListener { onClick(album, holder.adapterPosition) }
    }
}
