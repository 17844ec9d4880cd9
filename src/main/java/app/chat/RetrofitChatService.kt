/*
 * Implements ChatService on top of a Retrofit interface. Each call forwards to the matching
 * endpoint, moves downstream work to the IO scheduler, maps emitted values to a Right, and turns
 * any error into a Left through onErrorReturn. Callers therefore never receive onError from these
 * streams, because failures arrive as values.
 */
package app.chat

import either.Either
import app.chat2.ChatService
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.messaging.ChatServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageRequestDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

class RetrofitChatService(val retrofit: ChatServiceRetrofit) : ChatService {

    /**
     * observeOn comes before map, so the mappers, onErrorReturn and the subscriber run on an IO
     * thread. It does not set the thread on which the request is subscribed.
     */
    override fun createChatSession(): Observable<Either<BasicError, ChatSessionResponseDto>> =
        retrofit.createChatSession()
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(ChatSessionSuccessMapper)
            .onErrorReturn(ChatSessionErrorMapper)

    /**
     * onErrorReturn emits one Left and then completes. It also catches any exception thrown inside
     * map.
     */
    override fun sendChatHeartbeat(chatSession: Long): Observable<Either<BasicError, Boolean>> =
        retrofit.sendChatHeartbeat(chatSession)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(ChatHeartbeatSuccessMapper)
            .onErrorReturn(ChatHeartbeatErrorMapper)

    override fun sendChatMessage(chatSession: Long, request: ChatMessageRequestDto): Observable<Either<BasicError, Boolean>> =
        retrofit.sendChatMessage(chatSession, request)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(ChatMessageSuccessMapper)
            .onErrorReturn(ChatMessageErrorMapper)

}
