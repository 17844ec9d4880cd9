/*
 * Declares a callback that receives the new on or off state.
 */
package app.mediaplayer.tabs

interface ToggleListener {
    fun onToggled(isOn: Boolean)
}
