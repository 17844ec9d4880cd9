package app.keyboard

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import uk.co.valroro.omd.R
import lib.ui.dimen.DimensionUtils

open class KeyboardDetector(val contentView: View) {

    /** Height difference between screen and visible area. Helps to detect whether the keyboard is open or closed.  */
    private var heightDiff: Int = 0

    /** Height of the decor parent, measured while the keyboard was closed.  */
    var decorHeight: Int = 0

    /** Tracks whether the keyboard was open last time we checked.  */
    var keyboardInfo: ObservableValue<KeyboardInfo>? = null

    /** Keyboard height when expanded.  */
    var keyboardHeight = DimensionUtils.dpToPx(contentView.context, 320)

    val isKeyboardOpen: Boolean
        get() = keyboardInfo?.value?.open ?: false

    /** Pins the decor parent to its last height with the keyboard closed, then resets it to match parent after a short delay.  */
    fun restoreDecorHeight() {
        // Zero means no closed-keyboard layout has been seen yet, so nothing is pinned.
        if (decorHeight > 0) {
            findDecorParent().layoutParams.height = decorHeight

            // Resetting 25 ms later lets one layout pass run at the pinned height first.
            contentView.postDelayed(object : Runnable {
                override fun run() {
                    findDecorParent().layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }, 25)
        }
    }

    private fun findDecorParent(): View {
        var rootView = contentView.rootView

        val decorContent = rootView.findViewById<View>(R.id.decor_content_parent)
        if (decorContent != null) {
            // When the decor content view exists, its parent is resized instead of the root view.
            rootView = decorContent.parent as View
        }

        return rootView
    }

    /** Set up a listener for keyboard visibility change.  */
    open fun listenForKeyboard(listener: (KeyboardInfo) -> Unit) {
        // Replacing the observable drops the earlier listener's state; the next value is then only
        // recorded, not reported.
        keyboardInfo = ObservableValue(listener)

        // detect when the keyboard is open.
        val viewtreeObserver = contentView.viewTreeObserver
        viewtreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var isVisible = false

                val decorHeight = contentView.rootView.height
                val viewHeight = contentView.height
                val newHeightDiff = decorHeight - viewHeight
                val heightDiff = DimensionUtils.pxToDp(contentView.context, newHeightDiff)
                // Differences above 150 dp are taken as an open keyboard; smaller ones are treated
                // as status or navigation bars.
                if (heightDiff > 150) {
                    // if more than 150 dp, it's probably a keyboard...
                    isVisible = true
                    // Subtracts the baseline recorded while closed, e.g. a 900 px difference with
                    // a 100 px baseline gives 800 px.
                    keyboardHeight = newHeightDiff - this@KeyboardDetector.heightDiff
                } else {
                    // The decor height and baseline are refreshed only while closed, so
                    // restoreDecorHeight restores a closed-keyboard height.
                    this@KeyboardDetector.decorHeight = findDecorParent().height
                    this@KeyboardDetector.heightDiff = newHeightDiff
                }

                // Set on every layout pass, but the listener fires only when the open state flips.
                keyboardInfo?.value = KeyboardInfo(isVisible, keyboardHeight)
            }
        })
    }

}
