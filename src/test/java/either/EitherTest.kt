/*
 * Checks the Either helpers: map and flatMap run their function only on a Right, and fold picks
 * one of two functions. throwOnError turns a Left into an exception, and toBasicError turns a
 * Throwable into a BasicError.
 */
package either

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/** How results travel through Either: only a Right is transformed; a Left passes through. */
class EitherTest {

    @Test
    fun mapAndFlatMapTransformOnlyARight() {
        val right: Either<BasicError, Int> = Either.Right(2)
        assertEquals(Either.Right(6), right.map { it * 3 })
        assertEquals(Either.Right("2"), right.flatMap { Either.Right(it.toString()) })
        // A flatMap can turn a Right into a Left.
        val failed: Either<BasicError, Int> = right.flatMap { Either.Left(BasicError(-2, "bad")) }
        assertTrue(failed.isLeft())
        assertEquals("bad", failed.asLeft()!!.errorMessage)

        val error = BasicError(7, "no")
        val left: Either<BasicError, Int> = Either.EitherLeft(error)
        var called = false
        // Both lambdas set called, so a false value proves neither ran on the Left.
        val mapped = left.map { called = true; it + 1 }.flatMap { called = true; Either.Right(it) }
        assertFalse(called)
        // The Left passes through both steps holding the very same error instance.
        assertSame(error, mapped.asLeft())
        assertNull(mapped.asRight())
        assertEquals("left 7", left.fold({ "left ${it.errorCode}" }, { "right $it" }))
        assertEquals("right 2", right.fold({ "left ${it.errorCode}" }, { "right $it" }))
    }

    @Test
    fun throwOnErrorRethrowsTheCauseOrWrapsTheMessage() {
        // On a Right nothing is thrown.
        Either.Right(1).let { (it as Either<BasicError, Int>).throwOnError() }

        val cause = IllegalStateException("boom")
        try {
            (Either.Left(cause.toBasicError()) as Either<BasicError, Int>).throwOnError()
            fail()
        } catch (e: IllegalStateException) {
            assertSame(cause, e)
        }
        try {
            (Either.Left(BasicError(-1, "plain")) as Either<BasicError, Int>).throwOnError()
            fail()
        } catch (e: RuntimeException) {
            assertEquals("plain", e.message)
        }
    }

    @Test
    fun exceptionsBecomeErrorsWithCodeMinusOne() {
        val withMessage = RuntimeException("lost").toBasicError()
        assertEquals(-1, withMessage.errorCode)
        assertEquals("lost", withMessage.errorMessage)
        // An exception without a message gets unknown as the error message.
        assertEquals("unknown", RuntimeException().toBasicError().errorMessage)
    }
}
