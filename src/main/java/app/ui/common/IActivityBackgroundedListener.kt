/*
 * A single callback that receives a boolean about the activity's background state.
 */
package app.ui.common

/**
 * Told whether the activity comes back from the background.
 */
interface IActivityBackgroundedListener {
    fun wasInBackground(value: Boolean)
}
