/*
 * Error-row holder for an endless list that writes a BasicError's message into its layout's
 * message view.
 */
package app.endlesslist.adapter

import android.view.View
import android.widget.TextView
import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

class ErrorViewHolder<T : Identifiable>(private val root: View, listener: (item : T, position: Int) -> Unit) : BaseEndlessListViewHolder<T>(root, listener) {
    fun showError(error: BasicError) {
        with (root) {
            // Safe call: if the layout has no such TextView, the message is silently not shown.
            findViewById<TextView>(R.id.fragment_error_message)?.text = error.errorMessage
        }
    }
}
