/*
 * Listens to the compose screen's opening reveal animation and, when it ends, asks for the soft
 * keyboard on whatever view holds focus.
 */
package core.mobile.app.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Ends the opening reveal of a compose screen: once the content is shown, the view that holds the
 * focus (the text to write) gets the soft keyboard.
 */
class EnterRevealListener(private val activity: Activity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // With no focused view there is nothing to type into, so no keyboard is requested.
        val focused = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
    }
}
