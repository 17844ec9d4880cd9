/*
 * Keeps the post's attached media in an ordered list and shows it in a RecyclerView. add and
 * remove change the list, tell the RecyclerView which position changed, and then call onChange.
 * Each bound item's remove button calls remove. Only the first item gets the start margin from
 * setPaddingLeft, so any change that alters which item is first rebinds position 0.
 */
package core.mobile.app.compose.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import uk.co.valroro.omd.R

/**
 * The strip of media attached to a post being written: each item shows its preview and a remove
 * button. Every item added or removed is handed to onChange.
 */
class MediaAdapter(private val onChange: (MediaItem) -> Unit) : RecyclerView.Adapter<MediaAdapter.Holder>() {

    private val items = ArrayList<MediaItem>()

    /**
     * The start margin of the first item, to line the strip up with the text above it.
     */
    private var paddingLeft = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val preview: ImageView = view.findViewById(R.id.compose_media_preview)
        val remove: View = view.findViewById(R.id.compose_media_remove)
    }

    /**
     * A copy, so callers can't change the list behind the adapter's notifications.
     */
    fun getItems(): List<MediaItem> = ArrayList(items)

    fun hasItems(): Boolean = items.isNotEmpty()

    fun add(item: MediaItem) {
        items.add(item)
        notifyItemInserted(items.size - 1)
        onChange(item)
    }

    fun remove(item: MediaItem) {
        val position = items.indexOf(item)
        // An item not in the list, such as one already removed, is ignored: no notify and no
        // onChange.
        if (position < 0) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // The item that moved up to position 0 must be rebound to take the start margin.
        if (position == 0 && items.isNotEmpty()) notifyItemChanged(0)
        onChange(item)
    }

    fun setPaddingLeft(paddingLeft: Int) {
        this.paddingLeft = paddingLeft
        if (items.isNotEmpty()) notifyItemChanged(0)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_compose_media, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Every other position gets 0, so a recycled view that was once first loses its
            // margin.
            it.marginStart = if (position == 0) paddingLeft else 0
            holder.itemView.layoutParams = it
        }
        val preview = item.previewUrl
        if (preview != null) {
            Glide.with(holder.preview.context).load(preview).into(holder.preview)
        } else {
            // Clearing cancels any load still pending for a recycled view before the placeholder
            // is set.
            Glide.with(holder.preview.context).clear(holder.preview)
            holder.preview.setImageResource(R.drawable.default_placeholder)
        }
        holder.remove.setOnClickListener { remove(item) }
    }
}
