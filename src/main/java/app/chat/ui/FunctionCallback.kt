/*
 * Wraps a Kotlin lambda as an RxJava 1 Action1.
 */
package app.chat.ui

import rx.functions.Action1

class FunctionCallback(val function: (data: Any?) -> Unit) : Action1<Any?> {
    override fun call(t: Any?) = function.invoke(t)
}
