/*
 * Listens to the closing reveal animation and, when it ends, hides the content and finishes the
 * activity.
 */
package core.mobile.app.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View

/**
 * Ends the closing reveal of a compose screen: the shrunk content is hidden and the activity
 * finishes without a window animation of its own.
 */
class ExitRevealListener(private val activity: Activity, private val content: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        content.visibility = View.INVISIBLE
        activity.finish()
        // Zero for both animations turns off the window transition, so the reveal is the only exit
        // effect.
        activity.overridePendingTransition(0, 0)
    }
}
