/*
 * Wraps a lambda as the view's click listener, replacing any earlier listener.
 */
package app.ui.listeners

import android.view.View

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
