/*
 * Adds composition, mapping and unwrapping helpers to Either, with flatMap doing the branching.
 */
package either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

infix fun <A, B, C> ((A) -> B).compose(f: (B) -> C): (A) -> C = { f(this(it)) }

/**
 * A left passes through flatMap unchanged, so fn runs only on a right.
 */
infix fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> = flatMap(fn compose ::right)

/**
 * On a left, throws the stored exception, or a RuntimeException carrying errorMessage when none is
 * stored.
 */
inline fun <R> Either<BasicError, R>.throwOnError() {
    if (isLeft()) {
        val error = asLeft()!!
        throw error.exception ?: RuntimeException(error.errorMessage)
    }
}

infix fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> =
        when (this) {
            is Either.Right -> fn(b)
            is Either.EitherLeft -> Either.EitherLeft(a)
        }

fun <L, R> Either<L, R>.asRight(): R? = if (this is Either.Right) b else null
fun <L, R> Either<L, R>.asLeft(): L? = if (this is Either.EitherLeft) a else null
