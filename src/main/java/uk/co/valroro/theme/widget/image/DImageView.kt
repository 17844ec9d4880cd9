/*
 * Image view that applies a theme tint and background once at construction. Each helper receives a
 * colour attribute together with its alpha attribute, and unlike the AppCompat variant the
 * background here is a fill with its own alpha, not a tint.
 */
package uk.co.valroro.theme.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleImageTint
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * An image view tinted with a theme colour: d_tint (with d_tintAlpha) and d_background (with
 * d_backgroundAlpha) name a theme colour by its number, or give a colour.
 */
open class DImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        // this@DImageView names the view because the block's receiver is the attribute array.
        context.obtainStyle(attrs, R.styleable.DImageView) {
            handleImageTint(this@DImageView, R.styleable.DImageView_d_tint, R.styleable.DImageView_d_tintAlpha)
            handleBackground(this@DImageView, R.styleable.DImageView_d_background, R.styleable.DImageView_d_backgroundAlpha)
        }
    }
}
