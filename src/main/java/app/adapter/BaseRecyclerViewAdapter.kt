/*
 * Generic RecyclerView adapter that owns a mutable item list, reports row taps to an optional
 * ItemListAdapter.ItemClickListener, and tells the list of replacements and removals. A subclass
 * that overrides onBindViewHolder must call super to keep the tap handling.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over plain items: it holds the items, tells the list of every change to them,
 * and reports a tap on a row to the listener, as ItemListAdapter does for items with ids.
 * Subclasses create and fill the rows.
 */
abstract class BaseRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<T> = mutableListOf()

    private var listener: ItemListAdapter.ItemClickListener<T>? = null

    fun setListener(listener: ItemListAdapter.ItemClickListener<T>?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // Read at tap time, not bind time, because rows move after binding. NO_POSITION means
            // the row is leaving the list, and the tap is dropped.
            val current = holder.adapterPosition
            if (current != RecyclerView.NO_POSITION) {
                // The listener is also read at tap time, so a setListener call after binding takes
                // effect on rows already shown.
                listener?.onItemClicked(items[current])
            }
        }
    }

    fun replaceItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        // indexOf compares with equals and finds only the first match; an item that is not present
        // changes nothing.
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
