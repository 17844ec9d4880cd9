package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Class is used to map error object to "Either<BasicError, ResponseBody>" type
 */
object RegisterMailingListErrorMapper : Function<Throwable, Either<BasicError, ResponseBody>> {
    /**
     * Registration failures become Left with code -1; an empty message is used when the Throwable
     * has no message.
     */
    override fun apply(it: Throwable): Either<BasicError, ResponseBody> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
