package app.account

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto

/**
 * Class is used to map response object to "Either<BasicError, CustomUserFieldsDto>" type
 */
object GetCustomUserFieldsMapper : Function<CustomUserFieldsDto, Either<BasicError, CustomUserFieldsDto>> {
    /**
     * Only the success value reaches this mapper, so the result is always Right with the DTO
     * unchanged.
     */
    override fun apply(it: CustomUserFieldsDto): Either<BasicError, CustomUserFieldsDto> {
        // returns response as "Right" object
        return Either.Right(it)
    }
}
