/*
 * Theme-coloured text view: at construction it reads its own styleable attributes and passes the
 * text, link, compound drawable and background attributes, each with this view, to the shared tint
 * helpers.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleDrawableTint
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.handleTextColorLink
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * A text view in the theme's colours: d_textColor, d_textColorLink, d_drawableTint and
 * d_background (with d_backgroundAlpha) name a theme colour by its number, or give a colour.
 */
open class DTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyle(attrs, R.styleable.DTextView) {
            handleTextColor(this@DTextView, R.styleable.DTextView_d_textColor)
            handleTextColorLink(this@DTextView, R.styleable.DTextView_d_textColorLink)
            handleDrawableTint(this@DTextView, R.styleable.DTextView_d_drawableTint)
            // The background helper gets two indices, the colour attribute and d_backgroundAlpha,
            // so the alpha is read from the same attribute set as the colour.
            handleBackground(this@DTextView, R.styleable.DTextView_d_background, R.styleable.DTextView_d_backgroundAlpha)
        }
    }
}
