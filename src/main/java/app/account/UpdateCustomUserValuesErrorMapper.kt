package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Class is used to map error object to "Either<BasicError, ResponseBody>" type
 */
object UpdateCustomUserValuesErrorMapper : Function<Throwable, Either<BasicError, ResponseBody>> {
    /**
     * Any failure of the custom field update becomes Left with code -1, with the Throwable kept as
     * cause.
     */
    override fun apply(it: Throwable): Either<BasicError, ResponseBody> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
