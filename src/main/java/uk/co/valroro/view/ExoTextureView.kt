/*
 * Corrects the stretch of video frames in a texture view: setVideoSize builds a matrix from the
 * video's size and the view's size, then applies it with setTransform. It must run after layout,
 * because with a zero width or height it does nothing.
 */
package uk.co.valroro.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView

/**
 * The surface a video player draws on, scaled so the video keeps its own shape inside the view.
 */
open class ExoTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextureView(context, attrs, defStyleAttr) {

    /**
     * START_END: the video spans the view from its start edge to its end edge, and is centred
     * across the other direction.
     */
    enum class Alignment {
        START_END
    }

    /**
     * A TextureView stretches its content to the view; this scales it back to the video's ratio.
     * A 1920 by 1080 video in a 1080 by 1920 view spans the 1080 width and is 607.5 high, centred.
     */
    fun setVideoSize(videoWidth: Float, videoHeight: Float, alignment: Alignment) {
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (videoWidth <= 0f || videoHeight <= 0f || viewWidth <= 0f || viewHeight <= 0f) {
            return
        }
        val matrix = Matrix()
        when (alignment) {
            Alignment.START_END -> {
                val scaledHeight = viewWidth * videoHeight / videoWidth
                // Scales only the height, since the width already matches. 607.5 over 1920 is
                // about 0.316, and the translation below moves it 656.25 down to centre it.
                matrix.setScale(1f, scaledHeight / viewHeight)
                matrix.postTranslate(0f, (viewHeight - scaledHeight) / 2)
            }
        }
        setTransform(matrix)
    }
}
