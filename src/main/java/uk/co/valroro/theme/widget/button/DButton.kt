/*
 * Button that applies its theme attributes once, while it is constructed. @JvmOverloads gives it
 * the two-argument constructor that layout inflation calls, and the platform button style stays
 * the default, so it still looks like a Button before the theme attributes apply.
 */
package uk.co.valroro.theme.widget.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleShape
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * A button in the theme's colours: d_textColor and d_backgroundTint name a theme colour by its
 * number, or give a colour; d_shape gives it the theme's rounded shape of a colour number.
 */
open class DButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    init {
        // Inside the block this is the attribute array, so the button is named as this@DButton.
        context.obtainStyle(attrs, R.styleable.DButton) {
            handleShape(this@DButton, R.styleable.DButton_d_shape)
            handleTextColor(this@DButton, R.styleable.DButton_d_textColor)
            handleBackgroundTint(this@DButton, R.styleable.DButton_d_backgroundTint)
        }
    }
}
