/*
 * Editable text view whose text colour and background come from the shared theme helpers, while
 * the hint colour is resolved inline at construction.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import app.ui.tint.style.currentTheme
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.obtainStyle
import app.view.EditTextSelectable
import uk.co.valroro.omd.R

/**
 * An [EditTextSelectable] (it tells where the cursor moves) in the theme's colours: d_textColor,
 * d_hintTextColor and d_background (with d_backgroundAlpha) name a theme colour by its number, or
 * give a colour.
 */
open class DEditTextSelectable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : EditTextSelectable(context, attrs, defStyleAttr) {

    init {
        context.obtainStyle(attrs, R.styleable.DEditTextSelectable) {
            handleTextColor(this@DEditTextSelectable, R.styleable.DEditTextSelectable_d_textColor)
            handleBackground(this@DEditTextSelectable, R.styleable.DEditTextSelectable_d_background, R.styleable.DEditTextSelectable_d_backgroundAlpha)
            if (hasValue(R.styleable.DEditTextSelectable_d_hintTextColor)) {
                val colorValue = getString(R.styleable.DEditTextSelectable_d_hintTextColor)!!
                // A value starting with # or @ is read as a colour or colour resource; anything
                // else must be a decimal theme colour number, so "3" gives
                // currentTheme().getColor(3), and text such as "red" makes toInt throw during
                // inflation.
                if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
                    setHintTextColor(getColorStateList(R.styleable.DEditTextSelectable_d_hintTextColor))
                } else {
                    // Qualified so the view, not the attribute array receiving the block, is
                    // passed to currentTheme.
                    setHintTextColor(this@DEditTextSelectable.currentTheme().getColor(colorValue.toInt()))
                }
            }
        }
    }
}
