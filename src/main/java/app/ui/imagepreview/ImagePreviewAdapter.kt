/*
 * Keeps the post's attachment previews and shows them as square tiles. Items arrive through add,
 * where only images pile up, and cancel taps flow from each holder back to cancelItem, which
 * removes the item before calling cancelListener.
 */
package app.ui.imagepreview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.inject.dpToPx
import uk.co.valroro.omd.R

class ImagePreviewAdapter(val cancelListener: (item: ImagePreviewItem) -> Unit) :
        RecyclerView.Adapter<ImagePreviewViewHolder>() {

    private val LIVE_STREAM = 1

    private val mutableData: MutableList<ImagePreviewItem> = mutableListOf()
    val data: List<ImagePreviewItem> get() = mutableData

    /**
     * Horizontal padding in pixels around the list. Set it before holders are created, because it
     * is only read when sizing tiles in onCreateViewHolder.
     */
    var padding: Int = 0

    fun add(item: ImagePreviewItem) {
        // An item is appended only when it is an image and images are already present. A video,
        // GIF, live stream or first image replaces everything, so the list holds either images or
        // one other item.
        when (hasImages() and (item is ImagePreviewItem.ImageItem)) {
            true -> appendData(item)
            false -> replaceData(item)
        }
    }

    fun hasImages(): Boolean = mutableData.filterIsInstance<ImagePreviewItem.ImageItem>().firstOrNull() != null

    override fun getItemCount(): Int = mutableData.size

    override fun getItemViewType(position: Int): Int {
        return if (mutableData[position] is ImagePreviewItem.LiveStreamItem) {
            LIVE_STREAM
        } else {
            2
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        return ImagePreviewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_image_preview, parent, false)) { item ->
            cancelItem(item)
        }.apply {
            if (viewType == LIVE_STREAM) {
                itemView.layoutParams.width = parent.dpToPx(76).toInt()
                itemView.layoutParams.height = itemView.layoutParams.width
            } else {
                // Square tile a fifth of the screen width, less the horizontal padding
                itemView.layoutParams.width = (itemView.context.getResources().getDisplayMetrics().widthPixels - padding * 2) * 20 / 100
                itemView.layoutParams.height = itemView.layoutParams.width
            }
        }
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        holder.bind(mutableData[position])
    }

    private fun cancelItem(item: ImagePreviewItem) {
        // The index is read before removal because indexOf would return -1 afterwards. The item
        // classes do not override equals, so matching is by identity.
        val indexOfElement = mutableData.indexOf(item)
        mutableData.remove(item)
        notifyItemRemoved(indexOfElement)
        cancelListener.invoke(item)
    }

    private fun replaceData(imageItem: ImagePreviewItem) {
        mutableData.clear()
        mutableData.add(imageItem)
        notifyDataSetChanged()
    }

    private fun appendData(imageItem: ImagePreviewItem) {
        mutableData.add(imageItem)
        notifyItemInserted(mutableData.size - 1)
    }
}
