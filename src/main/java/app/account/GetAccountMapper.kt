/*
 * Used by getAccount's map step: each AccountResponseDto emitted on success passes through
 * unchanged, wrapped as Right, so subscribers receive the same Either type as on errors.
 */
package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto

object GetAccountMapper : Function<AccountResponseDto, Either<BasicError, AccountResponseDto>> {
    override fun apply(it: AccountResponseDto): Either<BasicError, AccountResponseDto> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
