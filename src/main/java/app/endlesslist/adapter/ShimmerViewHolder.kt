/*
 * Has the (View, onClick) constructor that BaseEndlessListAdapter looks for first, so a loader row
 * gets the adapter's click function.
 */
package app.endlesslist.adapter

import android.view.View
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder

/**
 * Holder of a loader row: shows its placeholder layout while the next items load, and takes no
 * clicks.
 */
class ShimmerViewHolder<T>(root: View, onClick: (T, Int) -> Unit) : BaseEndlessListViewHolder<T>(root, onClick) {
    init {
        root.isClickable = false
    }
}
