/*
 * Declares the conversation, message and friendship REST endpoints as a Retrofit interface built
 * by create from a configured Retrofit instance. First pages come from fixed /api/v1 paths, while
 * later pages go through the @Url methods, which take a whole URL and parse the reply into the
 * same DTO type as the matching first page. Path and query arguments are substituted into the
 * request, and @Body arguments are serialized by the instance's converter.
 */
package uk.co.valroro.disciple.backend.service.conversation

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateConversationRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageParamsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsListResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.MessagesResponseDto

interface ConversationServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): ConversationServiceRetrofit =
                retrofit.create(ConversationServiceRetrofit::class.java)
    }

    @GET("/api/v1/conversations")
    fun getConversations(): Observable<ConversationsDto>

    @GET
    fun conversationsNextPage(@Url url: String): Observable<ConversationsDto>

    @POST("/api/v1/conversations")
    fun createConversation(@Body createConversationRequest: CreateConversationRequestDto): Observable<ConversationResponseDto>

    @GET("/api/v1/conversations/{conversation_id}")
    fun getConversation(@Path("conversation_id") conversationId: String): Observable<ConversationResponseDto>

    /**
     * Both paging values are sent as strings, so "1" and "20" give page=1&per_page=20.
     */
    @GET("/api/v1/friendships")
    fun getFriends(@Query("page") page: String, @Query("per_page") perPage: String): Observable<FriendsListResponseDto>

    @GET
    fun friendsNextPage(@Url url: String): Observable<FriendsListResponseDto>

    /**
     * Leaves the conversation, which removes it from the account's conversations.
     */
    @DELETE("/api/v1/conversations/{conversation_id}/membership")
    fun leaveConversation(@Path("conversation_id") conversationId: String): Observable<Response<ResponseBody>>

    @GET("/api/v1/conversations/{conversation_id}/messages")
    fun getMessages(@Path("conversation_id") conversationId: String): Observable<MessagesResponseDto>

    @GET
    fun messagesNextPage(@Url url: String): Observable<MessagesResponseDto>

    @POST("/api/v1/conversations/{conversation_id}/messages")
    fun createMessage(@Path("conversation_id") conversationId: String, @Body content: CreateMessageParamsDto): Observable<CreateMessageResponseDto>

    /**
     * Whatever object is passed as dummy is serialized as the POST body, and the result is wrapped
     * in Response so the caller gets the HTTP status and the raw, possibly null, body instead of a
     * converted DTO.
     */
    @POST("/api/v1/messages/{message_id}/mark_as_read")
    fun markMessageRead(@Path("message_id") messageId: String, @Body dummy: Any): Observable<Response<ResponseBody?>>
}
