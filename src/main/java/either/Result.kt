/*
 * Converts throwables to BasicError and adds null-check helpers that return the receiver, so calls
 * can be chained.
 */
package either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

fun Throwable.toBasicError() =
        BasicError(code = -1, errorMessage = localizedMessage ?: "unknown", exception = this)

inline fun <T> T?.ifNull(func: () -> Unit): T? {
    this ?: func()
    return this
}

inline fun <T> T?.ifNotNull(func: (T) -> Unit): T? {
    this?.let { func(it) }
    return this
}
