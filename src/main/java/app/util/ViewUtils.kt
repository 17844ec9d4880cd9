/*
 * Holds static view helpers, also callable from Java through JvmStatic. setVisibleIf and
 * setProgressVisible go through setVisible, which uses GONE rather than INVISIBLE, so a hidden
 * view gives up its layout space.
 */
package app.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar

/**
 * Small view helpers shared by adapters and screens.
 */
object ViewUtils {

    /**
     * Inflates the layout into the parent's context without attaching it.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context).inflate(layoutId, parent, false)

    /**
     * This helper only ever shows a view; hiding takes setVisible with false.
     */
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /**
     * Visible, or gone when visible is false.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean = true) {
        // GONE rather than INVISIBLE: a hidden view also leaves the layout.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Another name for setVisible that takes the condition directly.
     */
    @JvmStatic
    fun setVisibleIf(view: View, condition: Boolean) = setVisible(view, condition)

    /**
     * Only shows the bar; hiding it takes setVisible with false.
     */
    @JvmStatic
    fun setProgressVisible(progressBar: ProgressBar) = setVisible(progressBar, true)

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The 0 passes no extra flags. The window token ties the request to the window that holds
        // this view.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
