/*
 * Runs one background job at a time with Anko's doAsync, reporting busy state through busyCallback
 * and handing the result to a callback on the UI thread.
 */
package app.helpers

import app.log2.DebugLog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

open class BusyAsyncRunner<T>(val busyCallback: (Boolean) -> Unit) {

    var busy = false

    open fun run(background: () -> T?, ui: (T?) -> Unit) {
        if (busy) {
            return
        }

        busy = true
        busyCallback(true)

        doAsync {
            var result: T? = null
            try {
                result = background()
            } catch (e: Exception) {
                DebugLog.logObject(e)
            }

            uiThread {
                busyCallback(false)
                ui(result)
                // busy is cleared only after ui returns, so a run call made from inside ui is
                // ignored.
                busy = false
            }
        }
    }
}
