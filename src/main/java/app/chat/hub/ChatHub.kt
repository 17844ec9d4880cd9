/*
 * Contract for a live chat: register for events, join a channel's history, open a session, send
 * messages and observe the accumulated message list.
 */
package app.chat.hub

import either.Either
import app.list.EndlessList
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface ChatHub {
    fun subscribe()
    fun subscribeToChat(chatChannel: String)
    fun createChatSession(): Observable<Either<ChatErrorStatus, Long>>
    fun sendMessage(message: String): Observable<Either<BasicError, Boolean>>
    fun unsubscribe()
    val chatMessages: Observable<EndlessList<ChatMessage>>
}
