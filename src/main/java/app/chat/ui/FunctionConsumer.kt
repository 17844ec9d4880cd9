/*
 * Wraps a Kotlin lambda as an RxJava 2 Consumer.
 */
package app.chat.ui

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: (data: Any?) -> Unit) : Consumer<Any?> {
    override fun accept(t: Any?) = function.invoke(t)
}
