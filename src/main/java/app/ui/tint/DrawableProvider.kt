/*
 * Abstraction for anything that can produce a Drawable through create().
 */
package app.ui.tint

import android.graphics.drawable.Drawable

interface DrawableProvider {
    fun create(): Drawable
}
