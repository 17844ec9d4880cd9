/*
 * Loads a drawable resource, tints a mutable copy with a color and an optional blend mode, and
 * returns that copy; a resource that cannot be loaded ends in a NullPointerException from the !!
 * assertions.
 */
package app.ui.tint

import android.app.Application
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat

fun Application.tintDrawable(@DrawableRes resId: Int, @ColorInt color: Int, mode: PorterDuff.Mode? = null): Drawable {
    val d = AppCompatResources.getDrawable(this, resId)?.let { drawable ->
        val wrapped = DrawableCompat.wrap(drawable.constantState!!.newDrawable().mutate())
        DrawableCompat.setTint(wrapped, color)
        if (mode != null) {
            DrawableCompat.setTintMode(wrapped, mode)
        }
        wrapped
    }!!
    return d
}
