/*
 * Sends a screen's failures into the shared ErrorSubject and then runs the screen's own recovery
 * step, if one was given. errors() lets the same screen subscribe to what gets posted.
 */
package app.helpers

import app.data.ErrorSubject
import rx.Observable

/**
 * The request errors of a screen: what the screen reports goes to the app's connectivity errors,
 * which the activity shows (a "no network" message), and the screen can watch them. The screen
 * puts itself right after a reported error in [afterError].
 */
class ErrorHandler(private val errorSubject: ErrorSubject, private val afterError: (() -> Unit)? = null) {

    /**
     * Reports [error]; an error that is not an Exception is wrapped in one.
     */
    fun onError(error: Throwable) {
        // Exception(error) keeps the original throwable as its cause.
        errorSubject.post(error as? Exception ?: Exception(error))
        afterError?.invoke()
    }

    /**
     * The errors reported from now on, on the main thread.
     */
    fun errors(): Observable<Exception> = errorSubject.observe()
}
