/*
 * Wraps a successful onboarding ResponseBody unchanged as Right, the success side of Either, for
 * use with Observable.map.
 */
package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object CompleteOnboardingMapper : Function<ResponseBody, Either<BasicError, ResponseBody>> {
    override fun apply(it: ResponseBody): Either<BasicError, ResponseBody> {
        return Either.Right(it)
    }
}
