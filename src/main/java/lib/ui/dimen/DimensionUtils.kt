package lib.ui.dimen

import android.content.Context
import android.util.TypedValue

/**
 * Converts between density-independent pixels and pixels with the display density.
 */
object DimensionUtils {

    /** 320dp at density 2.0 gives 640px. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** 640px at density 2.0 gives 320dp. */
    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        (px / context.resources.displayMetrics.density).toInt()
}
