package app.ui.common

import android.view.View

/**
 * Told when a view in the action bar is clicked.
 */
interface ActionBarListener {
    fun onViewClicked(view: View?)
}
