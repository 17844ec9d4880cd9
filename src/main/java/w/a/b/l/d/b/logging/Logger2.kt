/*
 * Logging contract that takes a tag plus a message, a JSONException, or any number of arguments.
 */
package w.a.b.l.d.b.logging

import org.json.JSONException

interface Logger2 {
    fun info(tag: String, message: String)

    fun debug(tag: String, message: String)

    fun logError(tag: String, error: JSONException)

    fun log(tag: String, vararg args: Any)
}
