/*
 * Declares chat calls that create a session, then send a heartbeat or a message for a Long id;
 * each emits either a BasicError or a result.
 */
package app.chat2

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageRequestDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

interface ChatService {
  fun createChatSession(): Observable<Either<BasicError, ChatSessionResponseDto>>
  fun sendChatHeartbeat(id: Long): Observable<Either<BasicError, Boolean>>
  fun sendChatMessage(id: Long, request: ChatMessageRequestDto): Observable<Either<BasicError, Boolean>>

}
