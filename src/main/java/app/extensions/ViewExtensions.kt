/*
 * Visibility and soft keyboard shortcuts for any View; the keyboard ones go through the
 * InputMethodManager of the view's context.
 */
package app.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * GONE also removes the view from layout, unlike INVISIBLE.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Visible, or gone when visible is false.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setOnClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Focuses the view and shows the soft keyboard for it.
 */
fun View.showKeyboard() {
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * true focuses the view and asks for the keyboard; false hides the keyboard for the view's window.
 */
fun View.setKeyboardVisible(visible: Boolean) {
    if (visible) showKeyboard() else hideKeyboard()
}
