/*
 * Runs delayed work on the Android main thread through a single Handler tied to the main Looper.
 */
package app.scheduler

import android.os.Handler
import android.os.Looper

class MainThreadDelayedRunner : DelayedRunner {
    val handler = Handler(Looper.getMainLooper())
    /**
     * Each call wraps the function in a new FunctionRunnable that is not kept, so removeCallbacks
     * cannot reach it. Use postDelayed when the work may need cancelling.
     */
    override fun schedule(function: () -> Unit, delay: Long) {
        handler.postDelayed(FunctionRunnable(function), delay)
    }

    override fun postDelayed(function: Runnable, delay: Long) {
        handler.postDelayed(function, delay)
    }

    override fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

}
