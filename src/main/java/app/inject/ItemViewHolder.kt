/*
 * Wraps a row view with no extra state, for ItemListAdapter.
 */
package app.inject

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
