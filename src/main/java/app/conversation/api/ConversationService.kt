/*
 * Declares the messaging calls: conversations, their messages, sending, read marks and a friend
 * list. Each call returns an RxJava Observable whose Either holds a BasicError or the result.
 */
package app.conversation.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateConversationRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsListResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.MessagesResponseDto

interface ConversationService {
    fun getConversations(): Observable<Either<BasicError, ConversationsDto>>

    fun getConversation(conversationId: String): Observable<Either<BasicError, ConversationResponseDto>>

    /**
     * createConversation returns ConversationResponseDto, the same type as getConversation, so a
     * new conversation can be handled like a fetched one.
     */
    fun createConversation(request: CreateConversationRequestDto): Observable<Either<BasicError, ConversationResponseDto>>

    /**
     * markMessageRead yields the full Retrofit Response rather than a parsed DTO, so a caller can
     * inspect the status code.
     */
    fun markMessageRead(messageId: String): Observable<Either<BasicError, Response<ResponseBody>>>

    fun getMessages(conversationId: String): Observable<Either<BasicError, MessagesResponseDto>>

    fun sendMessage(conversationId: String, request: CreateMessageRequestDto): Observable<Either<BasicError, CreateMessageResponseDto>>

    fun getFriends(tag: String, userTag: String): Observable<Either<BasicError, FriendsListResponseDto>>

    /**
     * Each of the three paging methods takes a url string and returns the DTO of its matching
     * first-page call, so paging reuses the same handling.
     */
    fun friendsNextPage(url: String): Observable<Either<BasicError, FriendsListResponseDto>>

    fun conversationsNextPage(url: String): Observable<Either<BasicError, ConversationsDto>>

    fun messagesNextPage(url: String): Observable<Either<BasicError, MessagesResponseDto>>
}
