/*
 * Makes a view visible; nothing in this file hides one.
 */
package app.views

import android.view.View

fun View.setVisible() {
    visibility = View.VISIBLE
}
