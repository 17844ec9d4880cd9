package app.ui.common

import android.app.Activity
import android.view.View
import uk.co.valroro.omd.R

/**
 * A screen with a toolbar that its fragments configure through action bar settings.
 */
interface IToolbared {
    /**
     * Told when the screen's controls are turned on or off (while a request runs, say); the
     * toolbar follows by default.
     */
    fun onEnabledChanged(enabled: Boolean) {
        (this as? Activity)?.findViewById<View>(R.id.toolbar)?.isEnabled = enabled
    }
}
