/*
 * Loads a drawable from the context's resources, logging any exception and returning null instead
 * of throwing it.
 */
package app.mediaplayer.ui

import android.content.Context
import android.graphics.drawable.Drawable
import app.log2.DebugLog

fun Context.fetchDrawableOrNull(resId: Int): Drawable? {
    var drawable: Drawable? = null
    try {
        drawable = resources.getDrawable(resId)
    } catch (e: Exception) {
        DebugLog.logError(e.message)
    }
    return drawable
}
