/*
 * Makes clickable spans in a TextView react to touch. A press selects the span's text as a
 * highlight and the release calls its onClick, while touches elsewhere clear the selection and are
 * left unhandled.
 */
package app.span

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

class ClickableSpanMovementMethod : BaseMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()
            // Converts view coordinates to layout coordinates: a touch at x 120 with 20 left
            // padding and scrollX 0 gives clickX 100.
            val clickX = (x - widget.totalPaddingLeft + widget.scrollX)
            val clickY = (y - widget.totalPaddingTop + widget.scrollY)
            val layout = widget.layout
            val line = layout.getLineForVertical(clickY)
            val offset = layout.getOffsetForHorizontal(line, clickX.toFloat())

            // Only spans covering the touched character offset are returned; when several overlap,
            // the first is used.
            val clickableSpans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (clickableSpans.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpans[0].onClick(widget)
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0])
                    )
                }
                return true
            } else {
                Selection.removeSelection(buffer)
            }
        }
        // Returning false leaves touches outside spans, and all moves and cancels, to other
        // handling.
        return false
    }

    override fun canSelectArbitrarily(): Boolean {
        return false
    }

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }
}
