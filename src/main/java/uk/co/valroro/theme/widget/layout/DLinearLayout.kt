/*
 * Linear layout that applies its theme background once at construction, through the same
 * obtainStyle helpers as the other themed widgets.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleShape
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * A linear layout with a theme background: d_background (with d_backgroundAlpha) names a theme
 * colour by its number, or gives a colour; d_shape gives the theme's rounded shape instead.
 */
open class DLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        context.obtainStyle(attrs, R.styleable.DLinearLayout) {
            handleBackground(this@DLinearLayout, R.styleable.DLinearLayout_d_background, R.styleable.DLinearLayout_d_backgroundAlpha)
            // Runs after handleBackground, so when both attributes are set the shape is the one
            // applied last.
            handleShape(this@DLinearLayout, R.styleable.DLinearLayout_d_shape)
        }
    }
}
