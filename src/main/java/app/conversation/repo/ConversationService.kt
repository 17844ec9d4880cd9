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
 * Streams come back as Observables; the observe methods and startConversation return them, while
 * the get and load methods return nothing, so their results can only show up through the observe
 * streams.
 */
interface ConversationService {
    fun observeFriends(): Observable<EndlessList<UserProfile>>

    /**
     * Each conversation arrives wrapped in Either, so one failed id yields a BasicError without
     * ending the others.
     */
    fun startConversation(recipientIds: MutableList<Long>): Observable<Either<BasicError, Conversation>>

    fun markLastMessageRead(messageId: String)

    fun sendMessage(id: String, message: String)

    /**
     * Listens on the conversation's updates channel, reloading its messages when one arrives.
     */
    fun listenForConversationUpdates(conversationId: String, hdForId: (String) -> String)

    fun subscribeToChannel(userId: String, channel: ChannelDto)

    fun observeMessages(): Observable<EndlessList<ConversationMessage>>

    fun loadNextMessagesPage()

    fun observeConversations(): Observable<EndlessList<Conversation>>

    fun loadNextConversationsPage()

    fun loadNextFriendsPage()

    fun getConversation(id: String): Observable<Either<BasicError, Conversation>>

    fun getConversations()

    fun getFriends(page: String, perPage: String)

    fun getMessages(id: String)
}
