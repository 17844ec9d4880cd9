/*
 * Forwards each conversation, message and friend list operation to ConversationServiceRetrofit and
 * wraps the result with setupRetrofitEndpoint into an Observable of Either<BasicError, DTO>; the
 * class keeps no state. First pages are fetched by id or by the two tag strings. Later pages come
 * from the full URL the caller passes to the matching NextPage method, one per list type.
 * markMessageRead casts the Retrofit response to Response<ResponseBody>; under erasure the cast
 * changes only the static type.
 */
package app.shared.base.domain.data.service.conversation

import app.conversation.api.ConversationService
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import uk.co.valroro.disciple.backend.service.conversation.ConversationServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateConversationRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsListResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.MessagesResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The conversation server calls; each answer comes as Right, a failure as a Left.
 */
class ConversationServiceImpl(private val retrofit: ConversationServiceRetrofit) : ConversationService {

    /**
     * First page of the account's conversations; conversationsNextPage continues it.
     */
    override fun getConversations(): Observable<Either<BasicError, ConversationsDto>> =
            retrofit.getConversations().setupRetrofitEndpoint()

    /**
     * One conversation by id, returned as the same DTO type that createConversation answers with.
     */
    override fun getConversation(conversationId: String): Observable<Either<BasicError, ConversationResponseDto>> =
            retrofit.getConversation(conversationId).setupRetrofitEndpoint()

    /**
     * The request DTO goes to Retrofit unchanged.
     */
    override fun createConversation(request: CreateConversationRequestDto): Observable<Either<BasicError, ConversationResponseDto>> =
            retrofit.createConversation(request).setupRetrofitEndpoint()

    /**
     * Marks a message read for the account: the repository's markMessageRead passes the message
     * id.
     */
    @Suppress("UNCHECKED_CAST")
    override fun markMessageRead(messageId: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.markMessageRead(messageId, Any()).map { it as Response<ResponseBody> }.setupRetrofitEndpoint()

    /**
     * First page of messages in the conversation; messagesNextPage continues it.
     */
    override fun getMessages(conversationId: String): Observable<Either<BasicError, MessagesResponseDto>> =
            retrofit.getMessages(conversationId).setupRetrofitEndpoint()

    /**
     * The message goes to the conversation given in the path; the body holds only its content.
     */
    override fun sendMessage(conversationId: String, request: CreateMessageRequestDto): Observable<Either<BasicError, CreateMessageResponseDto>> =
            retrofit.createMessage(conversationId, request.content).setupRetrofitEndpoint()

    /**
     * The first page of friends: page and per_page as the caller gives them.
     */
    override fun getFriends(tag: String, userTag: String): Observable<Either<BasicError, FriendsListResponseDto>> =
            retrofit.getFriends(tag, userTag).setupRetrofitEndpoint()

    /**
     * This and the next two methods each take the complete next-page URL and differ only in the
     * DTO they parse.
     */
    override fun friendsNextPage(url: String): Observable<Either<BasicError, FriendsListResponseDto>> =
            retrofit.friendsNextPage(url).setupRetrofitEndpoint()

    override fun conversationsNextPage(url: String): Observable<Either<BasicError, ConversationsDto>> =
            retrofit.conversationsNextPage(url).setupRetrofitEndpoint()

    override fun messagesNextPage(url: String): Observable<Either<BasicError, MessagesResponseDto>> =
            retrofit.messagesNextPage(url).setupRetrofitEndpoint()
}
