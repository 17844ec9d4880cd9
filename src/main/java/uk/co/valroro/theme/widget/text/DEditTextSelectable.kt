package uk.co.valroro.theme.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import app.ui.tint.style.handleBackground
import app.ui.tint.style.handleTextColor
import app.ui.tint.style.obtainStyle
import uk.co.valroro.omd.R

/**
 * An edit text in the theme's colours (d_textColor, d_hintTextColor, d_background with
 * d_backgroundAlpha) that tells [onSelectionChangedListener] where the cursor or selection moves,
 * for screens that complete what is typed at the cursor.
 */
open class DEditTextSelectable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Told the start and end of the selection each time it changes.
     */
    var onSelectionChangedListener: ((start: Int, end: Int) -> Unit)? = null

    init {
        context.obtainStyle(attrs, R.styleable.DEditTextSelectable) {
            handleTextColor(this@DEditTextSelectable, R.styleable.DEditTextSelectable_d_textColor)
            handleBackground(this@DEditTextSelectable, R.styleable.DEditTextSelectable_d_background, R.styleable.DEditTextSelectable_d_backgroundAlpha)
            if (hasValue(R.styleable.DEditTextSelectable_d_hintTextColor)) {
                val colorValue = getString(R.styleable.DEditTextSelectable_d_hintTextColor)!!
                if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
                    setHintTextColor(getColorStateList(R.styleable.DEditTextSelectable_d_hintTextColor))
                } else {
                    setHintTextColor(app.ui.tint.style.currentTheme(this@DEditTextSelectable).getColor(colorValue.toInt()))
                }
            }
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChangedListener?.invoke(selStart, selEnd)
    }
}
