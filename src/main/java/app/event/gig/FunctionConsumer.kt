package app.event.gig

import m.b.p.d

/**
 * Wraps a Kotlin lambda so it can be passed where a d<T> is expected.
 */
internal class FunctionConsumer<in T>(private val function: (T) -> Unit) : d<T> {
    override fun accept(value: T) = function(value)
}
