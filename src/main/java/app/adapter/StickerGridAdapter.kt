/*
 * Grid adapter over one StickerPack's stickers. It inflates or reuses a cell, loads each sticker's
 * image at a width of 100, and pushes taps, paired with the pack, into the clicks subject that the
 * picker subscribes to.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.image.ImageScaleType
import app.image.loadVersionForWidth
import app.view.layoutInflater
import org.jetbrains.anko.onClick
import rx.subjects.PublishSubject
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.omd.R

/**
 * The stickers of one pack as a grid page of the sticker picker; a tap emits the sticker with its
 * pack on clicks, as StickerRecyclerAdapter does for its list.
 */
class StickerGridAdapter(val stickerPack: StickerPack) : BaseAdapter() {

    /**
     * A PublishSubject emits only to its current subscribers, so taps made before the picker
     * subscribes are lost.
     */
    val clicks: PublishSubject<StickerInPack> = PublishSubject.create()

    override fun getCount(): Int = stickerPack.stickers.size

    override fun getItem(position: Int): Any = stickerPack.stickers[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell is reused as it is, so every field of the cell is set again below.
        val view = convertView ?: parent.layoutInflater().inflate(R.layout.item_sticker, parent, false)
        val imageView = view.findViewById<ImageView>(R.id.sticker_image)
        val sticker = stickerPack.stickers[position]
        sticker.imageVersions().loadVersionForWidth(imageView, ImageScaleType.PLAIN, 100)
        // Set on every getView and replaces the previous listener of a reused cell, so a tap emits
        // the sticker now shown.
        imageView.onClick { clicks.onNext(StickerInPack(stickerPack, sticker)) }
        return view
    }
}
