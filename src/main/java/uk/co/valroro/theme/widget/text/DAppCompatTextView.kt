/*
 * Text view that applies theme colours once at construction: text colour first, then the
 * background with its alpha, then the background tint. @JvmOverloads supplies the constructors
 * inflation calls, and the platform text view style stays the default.
 */
package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * An AppCompat text view in the theme's colours: d_textColor, d_background (with
 * d_backgroundAlpha) and d_backgroundTint name a theme colour by its number, or give a colour.
 */
open class DAppCompatTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // this@DAppCompatTextView names the view because the block's receiver is the attribute
        // array.
        context.obtainStyle(attrs, R.styleable.DAppCompatTextView) {
            handleTextColor(this@DAppCompatTextView, R.styleable.DAppCompatTextView_d_textColor)
            handleBackground(this@DAppCompatTextView, R.styleable.DAppCompatTextView_d_background, R.styleable.DAppCompatTextView_d_backgroundAlpha)
            handleBackgroundTint(this@DAppCompatTextView, R.styleable.DAppCompatTextView_d_backgroundTint)
        }
    }
}
