/*
 * Plain item-row holder that passes its root view and item listener unchanged to
 * BaseEndlessListViewHolder.
 */
package app.endlesslist.adapter

import android.view.View
import app.kernel.value.Identifiable
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder

class ItemViewHolder<T : Identifiable>(root: View, listener: (item : T, position: Int) -> Unit) : BaseEndlessListViewHolder<T>(root, listener)
