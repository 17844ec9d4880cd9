/*
 * Converts any Throwable from the onboarding call into a Left carrying a BasicError built from -1,
 * the throwable's localized message and the throwable itself.
 */
package app.account

import either.Either
import io.reactivex.functions.Function
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object CompleteOnboardingErrorMapper : Function<Throwable, Either<BasicError, ResponseBody>> {
    override fun apply(it: Throwable): Either<BasicError, ResponseBody> {
        val errorBodyString = it.localizedMessage ?: ""
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
