/*
 * Shows the stickers of one pack as images in a RecyclerView and reports taps as StickerInPack
 * values. onCreateViewHolder inflates item_sticker, and onBindViewHolder loads the sticker image
 * at width 100 and attaches the click handler. getItemCount reads the same stickers list that
 * binding indexes. Callers subscribe to stickerClicks to react to taps.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageScaleType
import app.image.loadVersionForWidth
import app.log2.DebugLog
import app.view.layoutInflater
import org.jetbrains.anko.onClick
import rx.subjects.PublishSubject
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.omd.R

/**
 * Items come straight from stickerPack.stickers, so assigning a new stickerPack needs a
 * notifyDataSetChanged() call before the list is shown again.
 */
class StickerRecyclerAdapter(var stickerPack: StickerPack) : RecyclerView.Adapter<StickerRecyclerAdapter.StickerViewHolder>() {

    class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.sticker_image)
    }

    /**
     * A PublishSubject keeps no replay buffer, so only subscribers already attached when a tap
     * happens receive that sticker.
     */
    val stickerClicks: PublishSubject<StickerInPack> = PublishSubject.create()

    override fun onBindViewHolder(viewHolder: StickerViewHolder, position: Int) {
        val sticker = stickerPack.stickers[position]
        sticker.imageVersions().loadVersionForWidth(viewHolder.imageView, ImageScaleType.PLAIN, 100)

        // Each bind replaces the recycled view's previous click handler, so a tap reports the
        // sticker bound last. DebugLog.flush runs before the value is emitted.
        viewHolder.imageView.onClick {
            DebugLog.flush()
            stickerClicks.onNext(StickerInPack(stickerPack, sticker))
        }
    }

    override fun getItemCount(): Int {
        return stickerPack.stickers.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        val itemView = parent.layoutInflater().inflate(R.layout.item_sticker, parent, false)
        return StickerViewHolder(itemView)
    }
}
