/*
 * Pairs each ConversationService operation with a repository method through default bodies. An
 * implementer provides only the repository names, and callers may use either name. Data flows out
 * on three observables of endless lists. Paging and sending are separate calls that return
 * nothing, so their effects can be seen only on those observables.
 */
package app.repository.conversation

import app.conversation.repo.ConversationService
import app.kernel.value.UserProfile
import app.list.EndlessList
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage

/**
 * The conversations, friends and messages of the Friends & Messages screens, each a paged list
 * published as it loads. It is the ConversationService that the screens and the module know,
 * under the names its implementation gives the same operations; each ConversationService name
 * hands on to its counterpart here.
 */
interface ConversationsRepository : ConversationService {

    fun conversationsData(): Observable<EndlessList<Conversation>>

    fun friendsData(): Observable<EndlessList<UserProfile>>

    fun messagesData(): Observable<EndlessList<ConversationMessage>>

    /**
     * The next-page calls return nothing; a loaded page reaches callers only through the matching
     * data observable.
     */
    fun conversationsNextPage()

    fun friendsNextPage()

    fun messagesNextPage()

    /**
     * Listens on the conversation's updates channel, reloading its messages when one arrives.
     */
    fun registerBroadcastReceiver(conversationId: String, hdForId: (String) -> String)

    /**
     * Returns nothing to the caller, so there is no per-call success or error.
     */
    fun createMessage(conversationId: String, content: String)

    /**
     * Unlike sending a message, starting a conversation answers with the new conversation or the
     * error.
     */
    fun createConversation(recipientIds: List<Long>): Observable<Either<BasicError, Conversation>>

    fun markMessageRead(messageId: String)

    override fun observeConversations(): Observable<EndlessList<Conversation>> = conversationsData()

    override fun observeFriends(): Observable<EndlessList<UserProfile>> = friendsData()

    override fun observeMessages(): Observable<EndlessList<ConversationMessage>> = messagesData()

    override fun loadNextMessagesPage() = messagesNextPage()

    override fun loadNextConversationsPage() = conversationsNextPage()

    override fun loadNextFriendsPage() = friendsNextPage()

    /**
     * The conversation id and hdForId are handed on unchanged.
     */
    override fun listenForConversationUpdates(conversationId: String, hdForId: (String) -> String) =
            registerBroadcastReceiver(conversationId, hdForId)

    override fun sendMessage(id: String, message: String) = createMessage(id, message)

    /**
     * The service signature takes a MutableList, while createConversation receives it as a
     * read-only List.
     */
    override fun startConversation(recipientIds: MutableList<Long>): Observable<Either<BasicError, Conversation>> =
            createConversation(recipientIds)

    override fun markLastMessageRead(messageId: String) = markMessageRead(messageId)
}
