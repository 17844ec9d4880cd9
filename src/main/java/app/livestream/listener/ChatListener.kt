/*
 * Declares callbacks for start, each text message, and enabled-flag changes.
 */
package app.livestream.listener

interface ChatListener {

    fun onStart()
    fun onMessage(msg: String)
    fun onEnabledChanged(enabled: Boolean)
}
