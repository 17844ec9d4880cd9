/*
 * Gives Java callers a static inflate that forwards to the ViewGroup.inflate extension.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object ViewUtils {

    /**
     * Inflates the layout with the parent's layout params, without attaching it.
     */
    @JvmStatic
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int): View = parent.inflate(layoutRes)
}
