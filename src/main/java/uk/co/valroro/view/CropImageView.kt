/*
 * Uses the MATRIX scale type and rebuilds the image matrix whenever the frame changes or the focus
 * point moves. updateMatrix scales the image to cover the padded area, then shifts it toward the
 * focus point, staying within the image.
 */
package uk.co.valroro.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fills itself with the image, scaled to cover it, and crops around a focus
 * point given as fractions of the image's width and height (0.5, 0.5 is the centre). The crop
 * never goes past the image's edges.
 */
open class CropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var focusX = 0.5f
    private var focusY = 0.5f

    init {
        // Without MATRIX, imageMatrix would be ignored and the default scale type would place the
        // image.
        scaleType = ScaleType.MATRIX
    }

    fun setFocusPoint(x: Float, y: Float) {
        focusX = x
        focusY = y
        updateMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        updateMatrix()
        return changed
    }

    private fun updateMatrix() {
        // With no drawable or no size yet, nothing is computed and the old matrix stays.
        val drawable = drawable ?: return
        val viewWidth = (width - paddingLeft - paddingRight).toFloat()
        val viewHeight = (height - paddingTop - paddingBottom).toFloat()
        val imageWidth = drawable.intrinsicWidth.toFloat()
        val imageHeight = drawable.intrinsicHeight.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || imageWidth <= 0f || imageHeight <= 0f) {
            return
        }
        // Takes the larger ratio so the image covers both sides. A 1000 by 500 image in a 500 by
        // 500 area scales by 1. Then dx is 250 minus 500, which is -250, and the middle half
        // shows.
        val scale = maxOf(viewWidth / imageWidth, viewHeight / imageHeight)
        val scaledWidth = imageWidth * scale
        val scaledHeight = imageHeight * scale
        // Puts the focus point in the middle of the view, then pulls the image back so no empty
        // edge shows.
        val dx = (viewWidth / 2 - focusX * scaledWidth).coerceIn(viewWidth - scaledWidth, 0f)
        val dy = (viewHeight / 2 - focusY * scaledHeight).coerceIn(viewHeight - scaledHeight, 0f)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
    }
}
