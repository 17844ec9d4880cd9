package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto

/**
 * Class is used to map response object to "Either<BasicError, MailingResponseDto>" type
 */
object GetMailingListMapper : Function<MailingResponseDto, Either<BasicError, MailingResponseDto>> {
    /**
     * Only emitted mailing list responses reach here, so the result is always Right with the DTO
     * unchanged.
     */
    override fun apply(it: MailingResponseDto): Either<BasicError, MailingResponseDto> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
