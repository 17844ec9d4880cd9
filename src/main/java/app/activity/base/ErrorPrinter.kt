/*
 * An RxJava 2 consumer that prints the stack trace of every throwable it receives.
 */
package app.activity.base

import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
