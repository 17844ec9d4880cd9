/*
 * Declares the chat calls that Retrofit's create turns into a working client. createChatSession
 * opens a session, and the heartbeat and message calls then address that session by a numeric id
 * placed in the URL path.
 */
package uk.co.valroro.disciple.backend.service.messaging

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageRequestDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto

interface ChatServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): ChatServiceRetrofit = retrofit.create(ChatServiceRetrofit::class.java)
    }

    @POST("/api/v1/chat_sessions")
    fun createChatSession(): Observable<ChatSessionResponseDto>

    /**
     * This call and sendChatMessage return the whole Response, so the caller checks the status
     * rather than a decoded body.
     */
    @POST("/api/v1/chat_sessions/{chat_session_id}/ping")
    fun sendChatHeartbeat(@Path("chat_session_id") chatSession: Long): Observable<Response<Any>>

    @POST("/api/v1/chat_sessions/{chat_session_id}/messages")
    fun sendChatMessage(@Path("chat_session_id") chatSession: Long, @Body request: ChatMessageRequestDto): Observable<Response<Any>>
}
