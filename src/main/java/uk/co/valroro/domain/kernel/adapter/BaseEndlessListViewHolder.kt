/*
 * A base row holder that keeps the click callback and the element last bound; subclasses draw the
 * element in bind.
 */
package uk.co.valroro.domain.kernel.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one row of an [app.endlesslist.adapter.BaseEndlessListAdapter]; [onClick] is told of
 * a click on the row with the bound element and the row's position.
 */
open class BaseEndlessListViewHolder<T>(
    itemView: View,
    val onClick: (T, Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The element last bound, or null before the first bind.
     */
    var boundElement: T? = null
        private set

    open fun bind(element: T) {
        // An override of bind must call this, or boundElement keeps the previous element after the
        // holder is recycled.
        boundElement = element
    }
}
