package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto

/**
 * Class is used to map error object to "Either<BasicError, AccountResponseDto>" type
 */
object UpdateUserAccountErrorMapper : Function<Throwable, Either<BasicError, AccountResponseDto>> {
    /**
     * Account update failures become Left with code -1; a null localizedMessage is replaced by an
     * empty string.
     */
    override fun apply(it: Throwable): Either<BasicError, AccountResponseDto> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
