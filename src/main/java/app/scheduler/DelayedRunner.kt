/*
 * Abstracts running code after a delay in milliseconds and cancelling pending runnables by
 * reference.
 */
package app.scheduler

interface DelayedRunner {
    fun schedule(function: () -> Unit, delay: Long)
    fun postDelayed(runnable: Runnable, delay: Long)
    fun removeCallbacks(runnable: Runnable)
}
