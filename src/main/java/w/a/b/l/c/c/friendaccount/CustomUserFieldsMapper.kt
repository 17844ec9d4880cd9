/*
 * Lifts a CustomUserFieldsDto unchanged into Either.Right, so it can be mapped inside an
 * Observable chain as a success value.
 */
package w.a.b.l.c.c.friendaccount

import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import either.Either

object CustomUserFieldsMapper : Function<CustomUserFieldsDto, Either<BasicError, CustomUserFieldsDto>> {

    override fun apply(it: CustomUserFieldsDto): Either<BasicError, CustomUserFieldsDto> =
        Either.Right(it)

}
