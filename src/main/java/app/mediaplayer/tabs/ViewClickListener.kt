/*
 * Declares a callback for a tapped view; applyProfileIcon reports profile icon taps through it.
 */
package app.mediaplayer.tabs

import android.view.View

interface ViewClickListener {
    fun onViewClicked(view: View)
}
