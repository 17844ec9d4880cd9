/*
 * Passes its arguments unchanged to the package-level percentOfScreenHeight, so callers have an
 * object to call it on.
 */
package app.helpers

/**
 * [percentOfScreenHeight] under the name ScreenPercent, for the screens that call it so.
 */
object ScreenPercent {
    fun percentOfScreenHeight(percent: Int, subtract: Int): Int = app.helpers.percentOfScreenHeight(percent, subtract)
}
