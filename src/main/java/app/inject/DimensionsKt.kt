/*
 * Converts density-independent pixels to pixels using a view's or the application's display
 * metrics; 128 dp at density 2.0 gives 256 px.
 */
package app.inject

import android.app.Application
import android.util.TypedValue
import android.view.View

fun View.dpToPx(dp: Int): Float {
  val displayMetrics = resources.displayMetrics
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
}

fun Application.dpToPx(dp: Int): Float {
  val displayMetrics = resources.displayMetrics
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics)
}
