/*
 * Gives views a click listener that runs its action at most once per SAFE_CLICK_INTERVAL_MS, timed
 * on the elapsed-realtime clock.
 */
package common.view.click

import android.os.SystemClock
import android.view.View

/**
 * Clicks closer than this to the last handled one are dropped, so a double tap does not run the
 * action twice.
 */
const val SAFE_CLICK_INTERVAL_MS = 1000L

fun View.onSafeClick(action: (View) -> Unit) {
    // Each call keeps its own last time in the listener's closure, starting at 0 so the first tap
    // passes.
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            action(it)
        }
    }
}
