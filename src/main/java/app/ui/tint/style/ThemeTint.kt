/*
 * Applies custom XML styling attributes to views: each TypedArray extension reads one attribute
 * and resolves it in one of two ways. A value starting with "#" or "@" is read as a literal or
 * resource color; any other value is read as an integer key into the application's customTheme.
 * The resolved value is then pushed into one view property. obtainStyle opens the TypedArray, runs
 * a block of these handlers on it, and recycles it afterwards. fixAlpha, withAlpha and blendColors
 * are ARGB helpers, and the handlers call fixAlpha when an alpha attribute is below 1.
 */
package app.ui.tint.style

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout

import kotlin.math.min
import kotlin.math.roundToInt

import uk.co.valroro.application.DiscipleApplication

/**
 * A "#..." or "@..." color goes through getColorStateList, and only its default color is kept, so
 * any per-state colors collapse into one. Any other string must parse as an Int, which keys into
 * the custom theme; a non-numeric string throws NumberFormatException.
 */
fun <T: TextView> TypedArray.handleTextColor(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.setTextColor(colorStateList.defaultColor)
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.setTextColor(color)
        }
    }
}

/**
 * The attribute string is always parsed as an Int key for a theme shape, and that drawable
 * replaces the view's whole background.
 */
fun <T: View> TypedArray.handleShape(view: T, attr: Int) {
    if (hasValue(attr)) {
        val shapeType = getString(attr)!!
        val shape = view.currentTheme().getShape(shapeType.toInt())
        view.background = shape
    }
}

/**
 * Unlike handleTextColor, this applies the whole state list returned by the theme, keeping any
 * per-state colors it holds.
 */
fun <T: TextView> TypedArray.handleTextColorStateList(view: T, attr: Int) {
    if (hasValue(attr)) {
        val enumValue = getString(attr)!!
        val color = view.currentTheme().getColorStateList(enumValue.toInt())
        view.setTextColor(color)
    }
}

/**
 * An alphaAttr of -1 skips the alpha lookup. Otherwise the float at alphaAttr, or 1 when it is
 * missing, replaces the color's alpha: 0.5 turns 0xFF336699 into 0x7F336699.
 */
fun <T: View> TypedArray.handleBackground(view: T, attr: Int, alphaAttr: Int = -1) {
    if (hasValue(attr)) {
        val alpha = if (alphaAttr > -1) {
            getFloat(alphaAttr, 1f)
        } else 1f
        val colorValue = getString(attr)!!
        var color = if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            colorStateList.defaultColor
        } else {
            view.currentTheme().getColor(colorValue.toInt())
        }
        // An alpha of 1 or more leaves the resolved color as it is, including any alpha that a
        // "#AARRGGBB" literal already carried.
        if (alpha < 1f) {
            color = view.context.fixAlpha(alpha, color)
        }
        view.setBackgroundColor(color)
    }
}

/**
 * Uses the same resolution as handleTextColor, but applies the color to link text only.
 */
fun <T: TextView> TypedArray.handleTextColorLink(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.setLinkTextColor(colorStateList.defaultColor)
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.setLinkTextColor(color)
        }
    }
}

/**
 * The color is wrapped in a single-color list, so the helper text keeps one color in every state.
 */
fun <T: TextInputLayout> TypedArray.handleHelperTextColor(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.setHelperTextColor(ColorStateList.valueOf(colorStateList.defaultColor))
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.setHelperTextColor(ColorStateList.valueOf(color))

        }
    }
}

fun <T: View> TypedArray.handleBackgroundDrawableTint(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            // mutate() keeps this tint from spreading to other views that share the drawable's
            // state. The view must already have a background.
            view.background.mutate().setTint(colorStateList.defaultColor)
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.background.mutate().setTint(color)
        }

    }
}

/**
 * Both the hint color and the default hint color get the same one-color list, so the hint looks
 * the same in every state the layout switches between.
 */
fun <T: TextInputLayout> TypedArray.handleHintTextColor(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.setHintTextColor(ColorStateList.valueOf(colorStateList.defaultColor))
            view.setDefaultHintTextColor(ColorStateList.valueOf(colorStateList.defaultColor))
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.setHintTextColor(ColorStateList.valueOf(color))
            view.setDefaultHintTextColor(ColorStateList.valueOf(color))
        }
    }
}

/**
 * The not-state_active row and the state_active row hold the same color, so the tint never changes
 * with that state. A negated attribute id is how a ColorStateList row means "state absent".
 */
fun <T: View> TypedArray.handleBackgroundTint(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_active),
                    intArrayOf(android.R.attr.state_active)
                ),
                intArrayOf(
                    colorStateList.defaultColor,
                    colorStateList.defaultColor
                )
            )
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_active),
                    intArrayOf(android.R.attr.state_active)
                ),
                intArrayOf(color, color)
            )
        }



    }
}

/**
 * Same resolution as the other handlers, applied to the character counter as a one-color list.
 */
fun <T: TextInputLayout> TypedArray.handleCounterTextColor(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.setCounterTextColor(ColorStateList.valueOf(colorStateList.defaultColor))
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.setCounterTextColor(ColorStateList.valueOf(color))
        }
    }
}

/**
 * Only index 0 of compoundDrawables, the left drawable, is tinted, by multiplying its pixels with
 * the color. A missing left drawable is skipped by the safe call.
 */
fun <T: TextView> TypedArray.handleDrawableTint(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.compoundDrawables[0]?.setColorFilter(colorStateList.defaultColor, PorterDuff.Mode.MULTIPLY)
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.compoundDrawables[0]?.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
        }
    }
}

/**
 * This overload has the same body as the View version. Kotlin picks it when the argument's static
 * type is AppCompatTextView.
 */
fun <T: AppCompatTextView> TypedArray.handleBackgroundTint(view: T, attr: Int) {
    if (hasValue(attr)) {
        val colorValue = getString(attr)!!
        if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            view.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_active),
                    intArrayOf(android.R.attr.state_active)
                ),
                intArrayOf(
                    colorStateList.defaultColor,
                    colorStateList.defaultColor
                )
            )
        } else {
            val color = view.currentTheme().getColor(colorValue.toInt())
            view.backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_active),
                    intArrayOf(android.R.attr.state_active)
                ),
                intArrayOf(color, color)
            )
        }


    }
}

/**
 * The alpha is read from index alphaAttr, which defaults to 0, and a missing value reads as 1.
 */
fun <T: ImageView> TypedArray.handleImageTint(view: T, attr: Int, alphaAttr: Int = 0) {
    if (hasValue(attr)) {
        val alpha = getFloat(alphaAttr, 1f)
        val colorValue = getString(attr)!!
        var color = if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            val c = colorStateList.defaultColor
            Log.i("COMPLEX COLOR", "color: $colorStateList")
            c
        } else {
            val c = view.currentTheme().getColor(colorValue.toInt())
            Log.i("COMPLEX COLOR", "enum: $colorValue")
            c
        }
        if (alpha < 1f) {
            color = view.context.fixAlpha(alpha, color)
        }
        // Vector drawables use SRC_IN, so only their opaque pixels take the color. Other drawables
        // use the default mode of the single-argument overload.
        if (view.drawable is VectorDrawable) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        } else {
            view.setColorFilter(color)
        }
    }
}

/**
 * Resolves the color and adjusts its alpha exactly as handleImageTint does, then sets it as the
 * card's stroke color; the stroke width is not touched.
 */
fun <T: MaterialCardView> TypedArray.handleCardViewBorder(view: T, attr: Int, alphaAttr: Int) {
    if (hasValue(attr)) {
        val alpha = getFloat(alphaAttr, 1f)
        val colorValue = getString(attr)!!
        var color = if (colorValue.startsWith("#") || colorValue.startsWith("@")) {
            val colorStateList = getColorStateList(attr)!!
            val c = colorStateList.defaultColor
            Log.i("COMPLEX COLOR", "color: $colorStateList")
            c
        } else {
            val c = view.currentTheme().getColor(colorValue.toInt())
            Log.i("COMPLEX COLOR", "enum: $colorValue")
            c
        }
        if (alpha < 1f) {
            color = view.context.fixAlpha(alpha, color)
        }
        view.strokeColor = color
    }
}

/**
 * Each overload casts the application context to DiscipleApplication, so it throws
 * ClassCastException under any other Application class. The Fragment form also requires the
 * fragment to be attached to an activity.
 */
fun View.currentTheme() = (context.applicationContext as DiscipleApplication).customTheme
fun Context.currentTheme() = (applicationContext as DiscipleApplication).customTheme
fun Fragment.currentTheme() = (activity!!.applicationContext as DiscipleApplication).customTheme
fun Activity.currentTheme() = (this.applicationContext as DiscipleApplication).customTheme
fun themeOf(fragment: Fragment) = fragment.currentTheme()


/**
 * Replaces the alpha byte with ratio scaled to 0..255 and rounded. For example, 0.5 gives 127.5,
 * which rounds to 128 (0x80), so 0xFF112233 becomes 0x80112233.
 */
@ColorInt
@SuppressLint("RestrictedApi")
fun withAlpha(color: Int, ratio: Float) = (((color and 0xffffff) or (ratio * 255).roundToInt().shl(24)))

/**
 * Mixes each channel with weight ratio on colorA and 1 - ratio on colorB, ignoring both input
 * alphas. With ratio 0.25, red 0xFFFF0000 and blue 0xFF0000FF give r = 63.75 → 63 and b = 191.25 →
 * 191, so the result is 0xFF3F00BF. Channels are truncated, not rounded, and capped at 255.
 */
@ColorInt
fun Context.blendColors(ratio: Float, @ColorInt colorA: Int, @ColorInt colorB: Int): Int {
    val inverseRatio = 1f - ratio
    val r = ((colorA shr 16) and 0xff) * ratio + ((colorB shr 16) and 0xff) * inverseRatio
    val g = ((colorA shr 8) and 0xff) * ratio + ((colorB shr 8) and 0xff) * inverseRatio
    val b = (colorA and 0xff) * ratio + (colorB and 0xff) * inverseRatio

    // Channels are summed with an opaque alpha as a long, then narrowed back to an int
    return (min(b.toInt(), 255) +
            (min(g.toInt(), 255) shl 8) +
            (min(r.toInt(), 255) shl 16) +
            0xff000000L).toInt()
}

/**
 * Opens the styled attributes with no default style attribute or style resource, so only the XML
 * attrs and the theme supply values. It runs onStyle with the TypedArray as receiver and then
 * recycles the array, so onStyle must not keep a reference to it.
 */
inline fun Context.obtainStyle(
    attrs: AttributeSet?,
    styleableResId: IntArray,
    onStyle: TypedArray.() -> Unit
) {
    val style = theme.obtainStyledAttributes(
        attrs,
        styleableResId,
        0, 0
    )
    onStyle(style)
    style.recycle()
}


/**
 * Truncates instead of rounding, so 0.5 gives 127 (0x7F), one less than withAlpha's 128 for the
 * same ratio. The color's original alpha is discarded.
 */
@SuppressLint("RestrictedApi")
fun Context.fixAlpha(alpha: Float, @ColorInt color: Int): Int {
    val alpha = (255 * alpha).toInt()
    // Turn color int into argb
    return (alpha shl 24) or (color and 0x00ffffff)
}
