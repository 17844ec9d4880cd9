package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Class is used to map response object to "Either<BasicError, ResponseBody>" type
 */
object UpdateCustomUserValuesMapper : Function<ResponseBody, Either<BasicError, ResponseBody>> {
    /**
     * Wraps the response to a custom field update as Right; the body content is not inspected.
     */
    override fun apply(it: ResponseBody): Either<BasicError, ResponseBody> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
