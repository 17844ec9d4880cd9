/*
 * After each layout pass, sets the field's end padding to its first-seen padding plus the end
 * icon's width. That first value is captured once, so padding set on the field later is not picked
 * up.
 */
package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import uk.co.valroro.omd.R

/**
 * A text input layout whose password toggle never covers the text: while the end icon shows, the
 * field's end padding makes room for it, and it gets its own padding back when the icon goes.
 */
open class PaddingToggleInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    /**
     * Holds -1 until the first layout with a field records its padding.
     */
    private var fieldEndPadding = -1

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val field: EditText = editText ?: return
        if (fieldEndPadding < 0) {
            fieldEndPadding = field.paddingEnd
        }
        val iconWidth = if (isEndIconVisible) endIconWidth() else 0
        val wanted = fieldEndPadding + iconWidth
        // Changing the padding requests another layout; this check keeps that from repeating
        // without end.
        if (field.paddingEnd != wanted) {
            field.setPaddingRelative(field.paddingStart, field.paddingTop, wanted, field.paddingBottom)
        }
    }

    private fun endIconWidth(): Int {
        val icon: View? = findViewById(R.id.text_input_end_icon)
        return icon?.width ?: 0
    }
}
