/*
 * Holds the view for the search list's row that shows no results.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class NoResultsViewHolder(v: View) : RecyclerView.ViewHolder(v)
