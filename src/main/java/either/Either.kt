/*
 * Holds either a failure on the left or a success on the right. Callers branch with isLeft and
 * isRight, with a when over the subclasses, or with fold, which runs exactly one of its two
 * functions.
 */
package either

/**
 * A value of one of two types: by convention the left side holds the failure and the right side
 * the success.
 */
sealed class Either<out L, out R> {

    /**
     * The left side of [Either], by convention the failure.
     */
    open class EitherLeft<out L>(val a: L) : Either<L, Nothing>() {
        /**
         * Equality goes by the held value and the EitherLeft type, so Left(x) equals
         * EitherLeft(x).
         */
        override fun equals(other: Any?): Boolean = other is EitherLeft<*> && a == other.a
        override fun hashCode(): Int = a?.hashCode() ?: 0
        override fun toString(): String = "Left($a)"
    }

    /**
     * The same left side under its short name.
     */
    class Left<out L>(a: L) : EitherLeft<L>(a)

    /**
     * The right side of [Either], by convention the success.
     */
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun isLeft(): Boolean = this is EitherLeft<L>
    fun isRight(): Boolean = this is Right<R>

    /**
     * These build a new value and ignore the receiver.
     */
    fun <L> left(a: L): Either<L, Nothing> = Left(a)
    fun <R> right(b: R): Either<Nothing, R> = Right(b)

    /**
     * Applies fnL to a left value or fnR to a right value and returns what it gives.
     */
    fun <C> fold(fnL: (L) -> C, fnR: (R) -> C): C =
            when (this) {
                is EitherLeft -> fnL(a)
                is Right -> fnR(b)
            }

    /**
     * The same as [fold].
     */
    fun <C> either(fnL: (L) -> C, fnR: (R) -> C): C = fold(fnL, fnR)
}

/**
 * Top-level form of right, callable without an Either instance.
 */
fun <R> right(b: R): Either<Nothing, R> = Either.Right(b)
