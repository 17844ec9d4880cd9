package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto

/**
 * Class is used to map error object to "Either<BasicError, CreateAvatarResponseDto>" type
 */
object CreateAvatarErrorMapper : Function<Throwable, Either<BasicError, CreateAvatarResponseDto>> {
    /**
     * Every Throwable becomes BasicError with code -1, which means no HTTP status is extracted,
     * and the original cause is kept.
     */
    override fun apply(it: Throwable): Either<BasicError, CreateAvatarResponseDto> {
        val errorBodyString = it.localizedMessage ?: ""
        // returns error as "Left" object
        return Either.EitherLeft(BasicError(-1, errorBodyString, it))
    }
}
