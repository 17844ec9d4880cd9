/*
 * Theme-coloured text input layout: at construction it reads its own styleable attributes and
 * passes the hint, helper and counter colour attributes, each with this layout, to the shared tint
 * helpers.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import app.ui.tint.style.handleCounterTextColor
import app.ui.tint.style.handleHelperTextColor
import app.ui.tint.style.handleHintTextColor
import app.ui.tint.style.obtainStyle
import com.google.android.material.textfield.TextInputLayout
import uk.co.valroro.omd.R

/**
 * A text input layout in the theme's colours: d_hintTextColor, d_helperTextColor and
 * d_counterTextColor name a theme colour by its number, or give a colour.
 */
open class DTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.textInputStyle
) : TextInputLayout(context, attrs, defStyleAttr) {

    init {
        // Runs after the TextInputLayout constructor has applied textInputStyle, so each helper
        // works on a layout that already holds the style's own colours.
        context.obtainStyle(attrs, R.styleable.DTextInputLayout) {
            handleHintTextColor(this@DTextInputLayout, R.styleable.DTextInputLayout_d_hintTextColor)
            handleHelperTextColor(this@DTextInputLayout, R.styleable.DTextInputLayout_d_helperTextColor)
            handleCounterTextColor(this@DTextInputLayout, R.styleable.DTextInputLayout_d_counterTextColor)
        }
    }
}
