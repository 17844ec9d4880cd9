/*
 * Builds ARGB colours whose alpha comes from a 0–100 integer resource. It also fills a background
 * and overlay pair of ImageViews: a bitmap background is blurred through ImageViewBlur and dimmed
 * by a translucent colour layer, while any other drawable is shown plain with the overlay hidden.
 * resolveColorWithAlpha and colorWithOpacity both end in applyAlpha.
 */
package app.helpers

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntegerRes
import androidx.core.content.res.ResourcesCompat

/**
 * Colours with an opacity taken from an integer resource (a percentage), and the blurred
 * backgrounds with a coloured overlay that the sign-in and paywall screens use.
 */
class ImageUtils {
    companion object {

        /**
         * [color] with its alpha replaced by the percentage in [opacityPercentRes].
         */
        @ColorInt
        fun applyAlpha(resources: Resources, @ColorInt color: Int, @IntegerRes opacityPercentRes: Int): Int {
            // Out-of-range resource values are clamped, so 150 counts as 100 and -5 as 0.
            val percent = resources.getInteger(opacityPercentRes).coerceIn(0, 100)
            // The percentage is scaled to 0–255 and rounded: 50 gives 127.5, which rounds to 128
            // (0x80).
            val alpha = Math.round(percent * 255 / 100f)
            // The colour's own alpha is dropped and the new one put in the top byte; the RGB bytes
            // are kept.
            return (alpha shl 24) or (color and 0x00ffffff)
        }

        /**
         * The colour resource [colorRes] with the opacity percentage in [opacityPercentRes].
         */
        @ColorInt
        fun resolveColorWithAlpha(resources: Resources, @ColorRes colorRes: Int, @IntegerRes opacityPercentRes: Int): Int =
            applyAlpha(resources, ResourcesCompat.getColor(resources, colorRes, null), opacityPercentRes)

        /**
         * Same result as resolveColorWithAlpha under another name.
         */
        @ColorInt
        fun colorWithOpacity(resources: Resources, @ColorRes colorRes: Int, @IntegerRes opacityPercentRes: Int): Int =
            resolveColorWithAlpha(resources, colorRes, opacityPercentRes)

        /**
         * Shows [backgroundRes] in [background], blurred when it is a bitmap, and the overlay
         * colour [overlayColorRes] at the opacity in [overlayOpacityRes] in [overlay]; a drawable
         * that is not a bitmap is shown as it is, without the overlay.
         */
        fun setBackgroundWithOverlay(
            context: Context,
            @DrawableRes backgroundRes: Int,
            @ColorRes overlayColorRes: Int,
            @IntegerRes overlayOpacityRes: Int,
            background: ImageView?,
            overlay: ImageView?
        ) {
            // Without a background view nothing changes, not even the overlay.
            if (background == null) {
                return
            }
            val drawable = ResourcesCompat.getDrawable(context.resources, backgroundRes, context.theme)
            // Only bitmaps can be blurred, so vector and shape drawables take the else branch.
            if (drawable is BitmapDrawable) {
                // ImageViewBlur decodes the resource again itself; the drawable loaded above only
                // serves to test the type.
                ImageViewBlur.setBlurredImage(background, backgroundRes, context)
                overlay?.setImageDrawable(ColorDrawable(resolveColorWithAlpha(context.resources, overlayColorRes, overlayOpacityRes)))
                overlay?.visibility = android.view.View.VISIBLE
            } else {
                background.setImageDrawable(drawable)
                overlay?.visibility = android.view.View.GONE
            }
        }
    }
}
