/*
 * Turns a BasicError into a left-sided ChatErrorStatus by checking known error fields.
 */
package app.chat.hub

import either.Either
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

object ChatErrorMapper : (BasicError) -> Either.EitherLeft<ChatErrorStatus> {
    override fun invoke(failure: BasicError): Either.EitherLeft<ChatErrorStatus> {
        // Checks run in order, so a failure carrying both markers maps to full, and anything
        // unmatched becomes connectionError.
        return Either.EitherLeft(when {
            failure.getError("chat_session") == "unavailable" -> ChatErrorStatus.full
            failure.getError("user") == "must_be_premium" -> ChatErrorStatus.notAllowedFreeUser
            else -> ChatErrorStatus.connectionError
        })
    }
}
