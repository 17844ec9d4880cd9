/*
 * Returns percent of the system display height minus subtract, truncated, e.g. (2000-200)*50/100 =
 * 900.
 */
package app.helpers

import android.content.res.Resources

fun percentOfScreenHeight(percent: Int, subtract: Int): Int {
    val system = Resources.getSystem()
    val displayMetrics = system.displayMetrics
    return (displayMetrics.heightPixels - subtract) * percent / 100
}
