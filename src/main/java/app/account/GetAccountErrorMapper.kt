/*
 * Used by getAccount's onErrorReturn: any Throwable becomes a Left BasicError holding -1, the
 * throwable's localized message (an empty string when that is null) and the throwable itself.
 */
package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto

object GetAccountErrorMapper : Function<Throwable, Either<BasicError, AccountResponseDto>> {
    override fun apply(it: Throwable): Either<BasicError, AccountResponseDto> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
