/*
 * Holds a row whose root view must be a TextView, or else setText's cast throws.
 */
package app.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    fun setText (s: String?)  {
        (itemView as TextView).text = s
    }
}
