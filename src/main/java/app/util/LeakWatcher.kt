/*
 * Keeps only a weak reference and a text snapshot of each object. It posts a check on the main
 * looper that, after the grace period, logs a warning if the object has not been collected.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference

/**
 * Watches objects that should be garbage soon (unsubscribed subscriptions, for example) and logs
 * the ones still reachable after a grace period.
 */
object LeakWatcher {
    private const val TAG = "LeakWatcher"
    const val GRACE_PERIOD_MS = 5000L

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun watch(watched: Any) {
        val reference = WeakReference(watched)
        // The text is taken now, because the lambda must not capture the object: holding it
        // strongly would keep it reachable.
        val description = watched.toString()
        handler.postDelayed({
            if (reference.get() != null) {
                Log.w(TAG, "still reachable after ${GRACE_PERIOD_MS}ms: $description")
            }
        }, GRACE_PERIOD_MS)
    }
}
