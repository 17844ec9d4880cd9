/*
 * Immutable event value telling whether the window has focus.
 */
package app.events2

data class OnWindowFocusChanged(val hasFocus: Boolean)
