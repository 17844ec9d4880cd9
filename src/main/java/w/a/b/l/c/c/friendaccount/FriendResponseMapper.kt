/*
 * Lifts a FriendResponseDto unchanged into Either.Right, which FriendAccountServiceImpl uses to
 * mark a fetched friend account as a success.
 */
package w.a.b.l.c.c.friendaccount

import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto
import either.Either

object FriendResponseMapper : Function<FriendResponseDto, Either<BasicError, FriendResponseDto>> {

    override fun apply(it: FriendResponseDto): Either<BasicError, FriendResponseDto> =
        Either.Right(it)

}
