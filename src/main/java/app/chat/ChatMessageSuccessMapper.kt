/*
 * Maps any message-send response to Right(true), without reading the response's body or status
 * code.
 */
package app.chat

import either.Either
import io.reactivex.functions.Function
import retrofit2.Response
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object ChatMessageSuccessMapper : Function<Response<Any>, Either<BasicError, Boolean>> {
    override fun apply(it: Response<Any>): Either<BasicError, Boolean> {
        return Either.Right(true)
    }
}
