/*
 * Wraps a failed chat-session request as a Left, building the BasicError from the throwable alone,
 * with no explicit code or message as the heartbeat and message mappers pass.
 */
package app.chat

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

object ChatSessionErrorMapper : Function<Throwable, Either<BasicError, ChatSessionResponseDto>> {
    override fun apply(it: Throwable): Either<BasicError, ChatSessionResponseDto> {
        return Either.Left(BasicError(it))
    }
}
