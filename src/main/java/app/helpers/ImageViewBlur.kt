/*
 * Blurs a drawable resource on the CPU. setBlurredImage decodes it and scales it to a quarter of
 * each side, which is a sixteenth of the pixels. blurBitmap then runs two rounds of separable box
 * blur over the pixel array before the result is shown.
 */
package app.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Blurs pictures for the backgrounds of the welcome, sign-in, paywall and groups screens.
 */
class ImageViewBlur {
    companion object {
        /**
         * How far each pixel is spread, in pixels of the scaled-down picture.
         */
        private const val RADIUS = 8

        /**
         * The picture is blurred at this fraction of its size, which also softens it.
         */
        private const val SCALE = 0.25f

        /**
         * Shows the drawable [drawableRes] blurred in [imageView], as its background picture.
         */
        fun setBlurredBackground(imageView: ImageView?, @DrawableRes drawableRes: Int, context: Context) {
            // Identical to setBlurredImage.
            setBlurredImage(imageView, drawableRes, context)
        }

        /**
         * Shows the drawable [drawableRes] blurred in [imageView]; a drawable that is not a
         * picture is shown as it is.
         */
        fun setBlurredImage(imageView: ImageView?, @DrawableRes drawableRes: Int, context: Context) {
            if (imageView == null) {
                return
            }
            // decodeResource gives null for resources that are not bitmaps, such as vectors; these
            // are shown unblurred.
            val bitmap = BitmapFactory.decodeResource(context.resources, drawableRes)
            if (bitmap == null) {
                imageView.setImageResource(drawableRes)
                return
            }
            // Each side is kept at least 1 pixel, so a tiny image never scales to 0: a
            // 3-pixel-wide image gives 0.75, which is raised to 1.
            val width = Math.max(1, (bitmap.width * SCALE).toInt())
            val height = Math.max(1, (bitmap.height * SCALE).toInt())
            imageView.setImageBitmap(blurBitmap(context, Bitmap.createScaledBitmap(bitmap, width, height, true)))
        }

        /**
         * A blurred copy of [source]: a box blur run twice across and down, which comes close to
         * a gaussian blur.
         */
        fun blurBitmap(context: Context, source: Bitmap): Bitmap {
            val width = source.width
            val height = source.height
            val pixels = IntArray(width * height)
            source.getPixels(pixels, 0, width, 0, 0, width, height)
            val buffer = IntArray(width * height)
            // Each round blurs rows from pixels into buffer, then columns from buffer back into
            // pixels, so the final result always ends up in pixels.
            repeat(2) {
                boxBlur(pixels, buffer, width, height, true)
                boxBlur(buffer, pixels, width, height, false)
            }
            val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            return result
        }

        /**
         * Averages each pixel with its [RADIUS] neighbours on either side along rows (or columns),
         * from [input] into [output].
         */
        private fun boxBlur(input: IntArray, output: IntArray, width: Int, height: Int, alongRows: Boolean) {
            val lines = if (alongRows) height else width
            val length = if (alongRows) width else height
            for (line in 0 until lines) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                // Maps a position along the current row or column to its index in the flat
                // row-major array.
                fun index(pos: Int) = if (alongRows) line * width + pos else pos * width + line
                fun add(pos: Int, sign: Int) {
                    // Positions past either end are clamped, so edge pixels are repeated rather
                    // than read from outside the line.
                    val p = input[index(pos.coerceIn(0, length - 1))]
                    a += sign * (p ushr 24)
                    r += sign * ((p shr 16) and 0xff)
                    g += sign * ((p shr 8) and 0xff)
                    b += sign * (p and 0xff)
                }
                // Seeds the running sums with the window around position 0, covering positions -8
                // to 8. The negative positions all read the first pixel.
                for (pos in -RADIUS..RADIUS) {
                    add(pos, 1)
                }
                // With RADIUS 8 each window holds 17 samples. Integer division truncates, so a sum
                // of 255×17 stays 255 but uneven sums round down.
                val count = RADIUS * 2 + 1
                for (pos in 0 until length) {
                    output[index(pos)] = ((a / count) shl 24) or ((r / count) shl 16) or ((g / count) shl 8) or (b / count)
                    // Slides the window one step: the pixel leaving on the left is subtracted and
                    // the one entering on the right is added. Each output pixel therefore costs
                    // the same work whatever RADIUS is.
                    add(pos - RADIUS, -1)
                    add(pos + RADIUS + 1, 1)
                }
            }
        }
    }
}
