package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Class is used to map response object to "Either<BasicError, ResponseBody>" type
 */
object RegisterMailingListMapper : Function<ResponseBody, Either<BasicError, ResponseBody>> {
    /**
     * Passes the registration response body through as Right; the body itself is neither read nor
     * consumed here.
     */
    override fun apply(it: ResponseBody): Either<BasicError, ResponseBody> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
