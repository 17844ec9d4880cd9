/*
 * Holds a row view that has no binding logic of its own.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(v: View) : RecyclerView.ViewHolder(v)
