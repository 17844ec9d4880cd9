/*
 * Calls the optional lambda each time the cursor or selection moves, after the platform's own
 * handling.
 */
package app.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that reports each move of its cursor or selection.
 */
open class EditTextSelectable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The lambda gets no positions; read selectionStart and selectionEnd inside it.
     */
    var onSelectionChanged: (() -> Unit)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Called from the super constructor too, before the property is set.
        onSelectionChanged?.invoke()
    }
}
