/*
 * Thin wrappers over DebugLog.logEvent; the extension form lets a value be logged inside an
 * expression.
 */
package uk.co.valroro.util

import app.log2.DebugLog

/**
 * Logs the values, separated by spaces, as a debug event of the caller.
 */
fun log(vararg data: Any?) {
    DebugLog.logEvent(data.joinToString(" "))
}

/**
 * Logs the receiver as a debug event of the caller and returns it.
 */
fun <T> T.logEvent(): T {
    DebugLog.logEvent(this)
    return this
}
