/*
 * Maps any Throwable to an Either.EitherLeft holding a BasicError with code -1, and uses an empty
 * message when localizedMessage is null.
 */
package w.a.b.l.c.c.friendaccount

import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto
import either.Either

object FriendErrorMapper : Function<Throwable, Either<BasicError, FriendResponseDto>> {

    override fun apply(it: Throwable): Either.EitherLeft<BasicError> =
        Either.EitherLeft(BasicError(-1, it.localizedMessage ?: "", it))

}
