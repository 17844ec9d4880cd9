/*
 * Shows Snackbars on a view that is fixed at construction, either passed in directly or looked up
 * in an activity. Error snackbars get a red background and white text, and they are flipped 180
 * degrees unless rotation is off. Other messages get an OK action that only dismisses them. The
 * activity lookup prefers a dedicated error view and falls back to the content root, which turns
 * rotation off. Only the latest error snackbar is kept, and isShowing reads it.
 */
package app.mediaplayer.ui

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import uk.co.valroro.omd.R

class SnackbarHelper {

    constructor(activity: Activity?) {
        // Property initializers run before this body, so needsRotation is already true here and
        // the fallback lookup can still turn it off.
        attachView = getSnackbarAttachView(activity)
    }

    constructor(view: View?) {
        attachView = view
    }

    private val attachView: View?
    private var snackbar: Snackbar? = null
    private var needsRotation = true

    /**
     * Returns this so the call can be chained right after construction.
     */
    fun disableRotation(): SnackbarHelper {
        needsRotation = false
        return this
    }

    /**
     * Reports false before any error snackbar exists; snackbars from the other show methods are
     * never stored, so they are not counted.
     */
    fun isShowing(): Boolean = snackbar?.isShown() ?: false

    fun showNoNetworkError() {
        // The call is skipped while the previous error snackbar is still visible, so repeated
        // failures don't stack messages.
        if (isShowing()) {
            return
        }
        showErrorSnackbar("No Internet Connection")
    }

    fun showErrorSnackbar(s: String?) {
        snackbar = Snackbar.make(attachView!!, s!!, Snackbar.LENGTH_LONG)

        // This is the only path that checks needsRotation; showSnackbar and showRotatedSnackbar
        // always rotate.
        if (needsRotation) {
            rotate(snackbar!!)
        }
        val snackbarView = snackbar!!.view
        snackbarView.setBackgroundColor(Color.RED)

        val textView = snackbarView.findViewById(R.id.snackbar_text) as TextView
        textView.setBackgroundColor(Color.RED)
        textView.setTextColor(Color.WHITE)
        snackbar!!.show()
    }

    fun showSnackbarById(resId: Int) {
        // The snackbar stays local, so isShowing ignores it.
        val snackbar = Snackbar.make(attachView!!, resId, Snackbar.LENGTH_LONG)
        showWithOkAction(snackbar)
    }

    fun showWithOkAction(snackbar: Snackbar) {
        // the action does nothing itself; clicking it just dismisses the snackbar
        snackbar.setAction("OK") { }
        snackbar.show()
    }

    fun showSnackbar(text: String) {
        val snackbar = Snackbar.make(attachView!!, text, Snackbar.LENGTH_LONG)
        rotate(snackbar)
        showWithOkAction(snackbar)
    }

    // Turns the snackbar's content upside down
    private fun rotate(snackbar: Snackbar): Snackbar {
        val view = snackbar.view as Snackbar.SnackbarLayout
        // Only the first LinearLayout child is turned; the container itself keeps its orientation.
        for (i in 0..view.childCount - 1) {
            val child = view.getChildAt(i)
            if (child is LinearLayout) {
                child.rotation = 180f
                break
            }
        }
        return snackbar
    }

    private fun getSnackbarAttachView(activity: Activity?): View? {
        // With a null activity both lookups give null, so every later show call throws on
        // attachView!!.
        var attachView = activity?.findViewById<View>(R.id.error_snackbar)


        if (attachView == null) {
            needsRotation = false
            attachView = activity?.findViewById(android.R.id.content)
        }

        return attachView;
    }

    fun showRotatedSnackbar(resId: Int) {
        val snackbar = Snackbar.make(attachView!!, resId, Snackbar.LENGTH_LONG)
        rotate(snackbar)
        showWithOkAction(snackbar)
    }
}
