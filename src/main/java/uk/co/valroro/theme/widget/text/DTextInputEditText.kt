/*
 * Theme-coloured edit text: at construction it reads its own styleable attributes from the layout
 * and passes the text colour and underline tint attributes, each with this view, to the shared
 * tint helpers.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.obtainStyle
import com.google.android.material.textfield.TextInputEditText
import uk.co.valroro.omd.R

/**
 * The text field of a [DTextInputLayout] in the theme's colours: d_textColor and
 * d_backgroundTint (its underline) name a theme colour by its number, or give a colour.
 */
open class DTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    init {
        // Runs once per instance, after the TextInputEditText constructor has applied
        // editTextStyle, so these attributes are handled on top of that style.
        context.obtainStyle(attrs, R.styleable.DTextInputEditText) {
            handleTextColor(this@DTextInputEditText, R.styleable.DTextInputEditText_d_textColor)
            handleBackgroundTint(this@DTextInputEditText, R.styleable.DTextInputEditText_d_backgroundTint)
        }
    }
}
