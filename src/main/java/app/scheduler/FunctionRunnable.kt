package app.scheduler

/**
 * Wraps a Kotlin function as a Runnable so it can be passed to Runnable-based APIs.
 */
class FunctionRunnable(val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}
