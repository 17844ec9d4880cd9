/*
 * Builds BasicError values from HTTP failures, made with Retrofit's Response.error, and from other
 * throwables. It checks which code each one ends up with and what getError reads from an errors
 * object in the body.
 */
package uk.co.valroro.disciple.core.kernel.model.value

import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** What a failed call tells its caller: the HTTP status as the code, and the server's errors by key. */
class BasicErrorTest {

    private fun httpError(status: Int, body: String) =
            HttpException(Response.error<Any>(status, ResponseBody.create(MediaType.parse("application/json"), body)))

    @Test
    fun httpFailuresCarryTheirStatusAndTheServersErrors() {
        // The given code -1 is replaced by the HTTP status 422. A key holding a string yields it
        // as is, and a key holding a one-element list yields that element.
        val error = BasicError(-1, "HTTP 422", httpError(422, """{"errors":{"chat_session":"unavailable","user":["must_be_premium"]}}"""))
        assertEquals(422, error.errorCode)
        assertEquals("unavailable", error.getError("chat_session"))
        assertEquals("must_be_premium", error.getError("user"))
        assertNull(error.getError("sender"))

        // A body that is not JSON still gives the status, just with no server errors.
        val fromThrowable = BasicError(httpError(404, "not json"))
        assertEquals(404, fromThrowable.errorCode)
        assertNull(fromThrowable.getError("user"))
    }

    @Test
    fun otherFailuresKeepTheGivenCodeAndHaveNoServerErrors() {
        val error = BasicError(-2, "timeout", java.io.IOException("timeout"))
        assertEquals(-2, error.errorCode)
        assertNull(error.getError("user"))
        // Without a code or throwable the code defaults to -1.
        assertEquals(-1, BasicError(message = "streaming").errorCode)
    }
}
