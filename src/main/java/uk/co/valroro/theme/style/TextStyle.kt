/*
 * Applies a theme text style to a TextView; only the colour is set, and other text properties stay
 * as they are.
 */
package uk.co.valroro.theme.style

import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * How the theme shows one kind of text (the top bar's, say): its colour.
 */
data class TextStyle(@ColorInt val color: Int)

fun TextView.setTextStyle(style: TextStyle) {
    setTextColor(style.color)
}
