package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto

/**
 * Class is used to map response object to "Either<BasicError, CreateAvatarResponseDto>" type
 */
object CreateAvatarMapper : Function<CreateAvatarResponseDto, Either<BasicError, CreateAvatarResponseDto>> {
    /**
     * Always returns Right; failures never pass through here because they are handled by
     * CreateAvatarErrorMapper.
     */
    override fun apply(it: CreateAvatarResponseDto): Either<BasicError, CreateAvatarResponseDto> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
