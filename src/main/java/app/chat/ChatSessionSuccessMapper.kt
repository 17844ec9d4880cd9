/*
 * Passes the session response through unchanged as a Right, so success and failure share one
 * Either type that onErrorReturn can fill with a Left.
 */
package app.chat

import either.Either
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

object ChatSessionSuccessMapper : Function<ChatSessionResponseDto, Either<BasicError, ChatSessionResponseDto>> {
    override fun apply(it: ChatSessionResponseDto): Either<BasicError, ChatSessionResponseDto> {
        return Either.Right(it)
    }
}
