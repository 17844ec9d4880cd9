/*
 * A base holder with one bind method per kind of row, each recording what the row now shows.
 * bindCustomView stores the item and its view state, bindHeaderView stores only the view state,
 * and the empty, error and loader binds clear both.
 */
package uk.co.valroro.domain.kernel.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one row of a [app.endlesslist.adapter.BaseEndlessListAdapter2]: a header, the empty
 * row, the error row, a loader row or an item with its view state (VS). The plain rows show their
 * layout as inflated; subclasses bind what they show.
 */
open class BaseEndlessListViewHolder2<T, VS>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The item this holder shows, or null while it shows a header, empty, error or loader row.
     */
    var boundItem: T? = null
        private set

    /**
     * The view state bound with the item or header, or null.
     */
    var boundViewState: VS? = null
        private set

    open fun bindHeaderView(vs: VS?) {
        // A recycled holder may still carry an item from an earlier row, so the header bind drops
        // it.
        boundItem = null
        boundViewState = vs
    }

    open fun bindEmptyView() {
        clearBinding()
    }

    open fun bindErrorView() {
        clearBinding()
    }

    open fun bindLoaderView() {
        clearBinding()
    }

    open fun bindCustomView(item: T, viewState: VS?) {
        boundItem = item
        boundViewState = viewState
    }

    private fun clearBinding() {
        boundItem = null
        boundViewState = null
    }
}
