/*
 * Draws one preview tile by showing the view that matches the bound item's kind and hiding the
 * rest. bind stores the item so the cancel button, wired once at construction, can hand it to the
 * adapter's callback.
 */
package app.ui.imagepreview

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import uk.co.valroro.omd.R

class ImagePreviewViewHolder(val view: View,

                             private val onCancel: (item: ImagePreviewItem) -> Unit) : RecyclerView.ViewHolder(view) {

    /**
     * Stays null until the first bind, so a cancel tap before then does nothing.
     */
    var item: ImagePreviewItem? = null

    val image: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.newPostImageView)
    }

    private val gif: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.gif_image)
    }

    private val cancel: ImageView by lazy {
        itemView.findViewById<ImageView>(R.id.cancel_image)
    }

    private val liveStream: CardView by lazy {
        itemView.findViewById<CardView>(R.id.liveStreamView)
    }

    private val btnPlay: RelativeLayout by lazy {
        itemView.findViewById<RelativeLayout>(R.id.btn_play)
    }


    init {
        // Touching the lazy cancel view here resolves it as soon as the holder is built.
        cancel.setOnClickListener {
            item?.let { notNullItem ->
                onCancel.invoke(notNullItem)
            }
        }
    }

    fun bind(item: ImagePreviewItem) {
        this.item = item
        when (item) {
            is ImagePreviewItem.GifItem -> loadGif(item)
            is ImagePreviewItem.VideoItem -> loadVideo(item)
            is ImagePreviewItem.ImageItem -> loadImage(item)
            is ImagePreviewItem.LiveStreamItem -> loadLiveStream(item)
        }
    }

    private fun loadLiveStream(item: ImagePreviewItem.LiveStreamItem) {
        gif.visibility = View.GONE
        image.visibility = View.GONE
        liveStream.visibility = View.VISIBLE
    }

    /**
     * Holders are recycled, so visibility is set for every view a previous item may have left
     * visible. A null thumbnail for an oversized file leaves the image empty.
     */
    private fun loadVideo(item: ImagePreviewItem.VideoItem) {
        gif.visibility = View.GONE
        image.visibility = View.VISIBLE
        btnPlay.visibility = View.VISIBLE
        liveStream.visibility = View.GONE
        image.setImageBitmap(item.createThumbnail())
    }

    private fun loadImage(item: ImagePreviewItem.ImageItem) {
        gif.visibility = View.GONE
        image.visibility = View.VISIBLE
        btnPlay.visibility = View.GONE
        liveStream.visibility = View.GONE
        // The bitmap is decoded inside the bind call rather than in the background.
        image.setImageBitmap(item.loadBitmap(view.context))
    }

    private fun loadGif(item: ImagePreviewItem.GifItem) {
        gif.visibility = View.VISIBLE
        image.visibility = View.GONE
        btnPlay.visibility = View.GONE
        liveStream.visibility = View.GONE
        // GIFs are loaded by url through ImageLoader into the separate gif view rather than the
        // shared image view.
        ImageLoader.loadUrl(gif, item.url)
    }
}
