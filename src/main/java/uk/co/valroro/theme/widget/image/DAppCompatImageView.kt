/*
 * Image view that applies theme tints once at construction; @JvmOverloads supplies the
 * constructors inflation calls, and defStyleAttr 0 means no default style attribute is applied.
 */
package uk.co.valroro.theme.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleImageTint
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * An AppCompat image view tinted with a theme colour: d_tint (with d_tintAlpha) and
 * d_backgroundTint name a theme colour by its number, or give a colour.
 */
open class DAppCompatImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyle(attrs, R.styleable.DAppCompatImageView) {
            // The tint and its alpha go to one helper together; the background tint is handled
            // separately and after it.
            handleImageTint(this@DAppCompatImageView, R.styleable.DAppCompatImageView_d_tint, R.styleable.DAppCompatImageView_d_tintAlpha)
            handleBackgroundTint(this@DAppCompatImageView, R.styleable.DAppCompatImageView_d_backgroundTint)
        }
    }
}
