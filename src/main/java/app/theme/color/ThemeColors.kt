/*
 * Wraps the CustomTheme that currentTheme finds for a context and returns its colours as non-null
 * ints. requireNotNull throws IllegalArgumentException when a name has neither a server value nor
 * a colour resource.
 */
package app.theme.color

import android.content.Context
import androidx.annotation.ColorInt
import app.ui.tint.CustomTheme
import app.ui.tint.style.currentTheme

/**
 * The app's theme colours by name, for the toolbar and the status bar.
 */
class ThemeColors private constructor(private val theme: CustomTheme) {

    /**
     * The theme colour [name] ("top_bar_background", "top_bar_text", ...): the server's value or
     * the app's colour resource of that name.
     */
    @ColorInt
    fun fixedColor(name: String): Int =
        requireNotNull(theme.getColor(name)) { "The theme has no colour named $name" }

    companion object {
        /**
         * Builds a new wrapper on every call.
         */
        fun get(context: Context): ThemeColors = ThemeColors(currentTheme(context))
    }
}
