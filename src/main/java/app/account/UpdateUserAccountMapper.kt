package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto

/**
 * Class is used to map response object to "Either<BasicError, AccountResponseDto>" type
 */
object UpdateUserAccountMapper : Function<AccountResponseDto, Either<BasicError, AccountResponseDto>> {
    /**
     * Returns the updated account from the server inside Right, unchanged, so callers see the
     * saved state.
     */
    override fun apply(it: AccountResponseDto): Either<BasicError, AccountResponseDto> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
