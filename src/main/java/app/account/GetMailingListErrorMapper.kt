package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto

/**
 * Class is used to map error object to "Either<BasicError, MailingResponseDto>" type
 */
object GetMailingListErrorMapper : Function<Throwable, Either<BasicError, MailingResponseDto>> {
    /**
     * Maps any mailing list fetch failure to Left with code -1, an empty message if none exists,
     * and the cause attached.
     */
    override fun apply(it: Throwable): Either<BasicError, MailingResponseDto> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
