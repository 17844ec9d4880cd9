/*
 * Gives the app's Either short infix map and flatMap that forward to the either package's
 * functions. Those are imported under other names so these don't call themselves. throwOnError
 * turns a BasicError Left into an exception.
 */
package com.app.social.client.core.kernel

import either.Either
import either.asLeft
import either.asRight
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import either.flatMap as eitherFlatMap
import either.map as eitherMap

/**
 * Only a Right value is transformed; a Left passes through unchanged (as either.map).
 */
infix fun <T, L, R> Either<L, R>.map(fn: (R) -> T): Either<L, T> = eitherMap(fn)

/**
 * Chains a call on a Right value; a Left passes through unchanged (as either.flatMap).
 */
infix fun <T, L, R> Either<L, R>.flatMap(fn: (R) -> Either<L, T>): Either<L, T> = eitherFlatMap(fn)

/**
 * Gives the Right value; a Left rethrows its stored exception, or a RuntimeException with its
 * message.
 */
fun <R> Either<BasicError, R>.throwOnError(): R {
    if (isLeft()) {
        val error = asLeft()!!
        throw error.exception ?: RuntimeException(error.errorMessage)
    }
    return asRight()!!
}
