/*
 * Wraps a Kotlin lambda as an RxJava Consumer, forwarding each value.
 */
package app.event.gig

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(value: T) = function(value)
}
