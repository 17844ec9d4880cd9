package app.conversation.repo

import app.kernel.value.UserProfile
import app.list.EndlessList
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

/**
 * Streams come back as g_2; the fetch and observe methods return them, while the get and refresh
 * methods return nothing, so their results can only show up through the observe streams.
 */
interface ConversationService {
    fun fetchFriends(): Observable<EndlessList<UserProfile>>

    /**
     * Each conversation arrives wrapped in Either, so one failed id yields a BasicError without
     * ending the others.
     */
    fun fetchConversationsByIds(ids: MutableList<Long>): Observable<Either<BasicError, Conversation>>

    fun deleteConversation(conversationId: String)

    fun sendMessage(id: String, message: String)

    /**
     * Takes the current text and a transform applied to it.
     */
    fun updateMessageText(_tempMessage: String, function: (String) -> String)

    fun subscribeToChannel(userId: String, channel: ChannelDto)

    fun observeMessages(): Observable<EndlessList<ConversationMessage>>

    fun refresh()

    fun observeConversations(): Observable<EndlessList<Conversation>>

    fun disconnect()

    fun reset()

    fun getConversation(id: String): Observable<Either<BasicError, Conversation>>

    fun getConversations()

    fun getFriends(q: String, id: String)

    fun getMessages(id: String)
}
