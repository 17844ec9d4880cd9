package app.activity.base

import m.b.p.d

/**
 * Throwable consumer that only prints the stack trace.
 */
object ErrorPrinter : d<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
