/*
 * Implements Logger2 by forwarding to android.util.Log; log converts its arguments with toString,
 * joins them with spaces and sends the line through info, so log("T", "a", 1) writes "a 1".
 */
package app.log

import android.util.Log
import org.json.JSONException
import w.a.b.l.d.b.logging.Logger2

class AndroidLogger : Logger2 {
    override fun logError(tag: String, e: JSONException) {
        Log.e(tag, e.localizedMessage, e)
    }

    override fun debug(tag: String, message: String) {
        Log.i(tag, message)
    }

    override fun info(tag: String, message: String) {
        Log.d(tag, message)
    }

    override fun log(tag: String, vararg data: Any) {
        info(tag, data.map { if (it is String) it else it.toString() }.joinToString(" "))
    }
}
