/*
 * A RecyclerView adapter over an in-memory list that inflates layoutRes for each row and leaves
 * each row's binding to the subclass through bindItem.
 */
package app.inject

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.view.inflate

abstract class ItemListAdapter<T>(val layoutRes: Int) : RecyclerView.Adapter<ItemViewHolder>() {
  val items = ArrayList<T>()

  override fun onBindViewHolder(viewHolder: ItemViewHolder, i: Int) {
    viewHolder.itemView?.let { bindItem(it, items[i], i) }
  }

  override fun getItemCount(): Int {
    return items.count()
  }

  abstract fun bindItem(view: View, item: T, i: Int)

  override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ItemViewHolder {
    val itemView = viewGroup.inflate(layoutRes)
    return ItemViewHolder(itemView)
  }

  /**
   * Results are copied into items, so later changes to the caller's list are not shown until
   * setItems runs again.
   */
  fun setItems(results: List<T>) {
    items.clear()
    items.addAll(results)
    notifyDataSetChanged()
  }
}
