/*
 * Decides from the laid-out text whether anything was cut. It is true if the last line holds an
 * ellipsis or if there are more lines than maxLines, and false before layout or when there are no
 * lines.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that tells whether its text was cut short by its line limit, so a "show more" can
 * be offered. Only meaningful after layout.
 */
open class CustomEllipsizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * True when the last line shows an ellipsis, or when the text has more lines than the view
     * may show.
     */
    fun isEllipsized(): Boolean {
        val layout = layout ?: return false
        val lines = layout.lineCount
        if (lines == 0) {
            return false
        }
        // With maxLines 3, a five-line layout without an ellipsis gives 5 > 3, so true. With an
        // end ellipsis, the last line's ellipsis count is above 0.
        return layout.getEllipsisCount(lines - 1) > 0 || lines > maxLines
    }
}
