/*
 * Shared view model for the friends and messages screens. resume subscribes to the conversation
 * and friend services' streams and copies each emission into its LiveData. load, refresh and the
 * paging methods only ask the services to load, so their results arrive through those streams.
 * Which list refresh and loadNextPage act on depends on which LiveData currently has observers.
 * conversationId remembers the open conversation for message paging, and single-result requests go
 * into requests and post straight to LiveData.
 */
package uk.co.valroro.domain.friendsandmessages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.conversation.repo.ConversationService
import app.friendrequests.FriendService
import app.kernel.value.UserProfile as Friend
import app.list.EndlessList
import either.asRight
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage

/**
 * Shared state of the friends and messages screens: the conversation list, the friends list, the
 * friend requests and their count, and the messages of one open conversation. Each screen keeps its
 * own instance (or borrows the pager's through VMProvider) and reads only the streams it shows.
 * The streams are followed between resume (or connect) and pause (or disconnect).
 */
class FMViewModel(
    private val conversationService: ConversationService,
    private val friendService: FriendService
) : ViewModel() {

    val items = MutableLiveData<EndlessList<Conversation>>()
    val friends = MutableLiveData<EndlessList<Friend>>()
    /**
     * The pending friend-request count from observeRequestCount, requested by load.
     */
    val tabCount = MutableLiveData<Int>()
    /**
     * Public and also exposed as createdConversation; startConversation fills it and pause empties
     * it.
     */
    val openedConversation = MutableLiveData<Conversation?>()

    private val friendRequests = MutableLiveData<EndlessList<Friend>>()
    private val messages = MutableLiveData<EndlessList<ConversationMessage>>()
    private val conversation = MutableLiveData<Conversation>()

    // followed between resume and pause
    private var streams = CompositeDisposable()
    // one-off requests, kept until the view model is cleared
    private val requests = CompositeDisposable()
    /**
     * Set by loadMessages, setConversationId and bindConversation; loadNextPage pages messages
     * only while it is set.
     */
    private var conversationId: String? = null

    fun friends(): LiveData<EndlessList<Friend>> = friends

    fun friendRequestsLiveData(): LiveData<EndlessList<Friend>> = friendRequests

    fun messagesLiveData(): LiveData<EndlessList<ConversationMessage>> = messages

    fun conversationLiveData(): LiveData<Conversation> = conversation

    fun createdConversation(): LiveData<Conversation?> = openedConversation

    /**
     * Starts following the repositories' streams; calling it again while connected does not add a
     * second subscription.
     */
    fun resume() {
        // pause leaves streams empty, which is what lets the next resume subscribe again.
        if (streams.size() > 0) return
        // Subscribed on this thread, before any load is asked for, so no published value is missed.
        streams.add(conversationService.observeConversations()
            .subscribe { items.postValue(it) })
        streams.add(conversationService.observeFriends()
            .subscribe { friends.postValue(it) })
        streams.add(conversationService.observeMessages()
            .subscribe { messages.postValue(it) })
        streams.add(friendService.observeFriendRequests()
            .subscribe { friendRequests.postValue(it) })
        streams.add(friendService.observeRequestCount()
            .subscribe { tabCount.postValue(it) })
    }

    /**
     * Stops following the streams. An opened conversation has been handed on by then, so it is
     * cleared and a screen shown again does not open it a second time.
     */
    fun pause() {
        streams.dispose()
        streams = CompositeDisposable()
        // Set directly, so pause, and with it disconnect and stopRefreshing, must run on the main
        // thread.
        openedConversation.value = null
    }

    fun connect() = resume()

    /**
     * Stops following the streams.
     */
    fun disconnect() = pause()

    /**
     * Same as pause: every stream subscription ends.
     */
    fun stopRefreshing() = pause()

    /**
     * Asks for the number of pending friend requests; the answer arrives through tabCount.
     */
    fun load() {
        // Called first so tabCount is followed before the count is asked for.
        resume()
        friendService.loadRequestCount()
    }

    /**
     * Reloads from the first page each list that a screen is showing; an open conversation's
     * messages are loaded by loadMessages.
     */
    fun refresh() {
        resume()
        // Example: with only the friends screen observing, just getFriends runs; a pager observing
        // all three lists reloads all three.
        if (items.hasObservers()) {
            conversationService.getConversations()
        }
        if (friends.hasObservers()) {
            conversationService.getFriends(FIRST_PAGE, "")
        }
        if (friendRequests.hasObservers()) {
            friendService.loadFriendRequests()
        }
    }

    /**
     * Next page of the friends list.
     */
    fun nextPage() {
        conversationService.loadNextFriendsPage()
    }

    /**
     * Next page of the open conversation's messages or, on the conversation list, of the
     * conversations.
     */
    fun loadNextPage() {
        // With both a conversation id and a messages observer, messages are paged. Otherwise the
        // conversation list is paged if observed, and with neither, nothing loads.
        if (conversationId != null && messages.hasObservers()) {
            conversationService.loadNextMessagesPage()
        } else if (items.hasObservers()) {
            conversationService.loadNextConversationsPage()
        }
    }

    /**
     * Opens a conversation: loads it and its messages.
     */
    fun loadMessages(conversationId: String) {
        this.conversationId = conversationId
        // The id is stored and the streams followed before getMessages, so the messages land in
        // messagesLiveData.
        resume()
        // A failed conversation load is dropped; conversationLiveData keeps its previous value.
        requests.add(conversationService.getConversation(conversationId)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.asRight()?.let { conversation.postValue(it) } })
        conversationService.getMessages(conversationId)
    }

    fun setConversationId(conversationId: String) {
        this.conversationId = conversationId
    }

    /**
     * The chat shows this conversation: later reloads refer to it, and its last message is marked
     * read when the account had not read it yet.
     */
    fun bindConversation(conversation: Conversation) {
        conversationId = conversation.id
        // Nothing is marked when the conversation has no new messages or no last message.
        if (conversation.hasNewMessages()) {
            conversation.lastMessage?.let { conversationService.markLastMessageRead(it.id) }
        }
    }

    fun sendMessage(conversationId: String, text: String) {
        conversationService.sendMessage(conversationId, text)
    }

    /**
     * Opens (or creates) the conversation with the chosen friends; it arrives through
     * createdConversation.
     */
    fun startConversation(recipientIds: List<Long>) {
        // A failed start is dropped, so createdConversation stays unchanged.
        requests.add(conversationService.startConversation(recipientIds.toMutableList())
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.asRight()?.let { openedConversation.postValue(it) } })
    }

    /**
     * Removes each friend and reloads the friends list once all are removed.
     */
    fun removeFriends(ids: List<Long>) {
        // Example: ids [4, 7, 9] set the counter to 3, and only the third answer, in any order,
        // reloads the friends list. An empty list subscribes nothing and never reloads.
        val pending = AtomicInteger(ids.size)
        ids.forEach { id ->
            requests.add(friendService.removeFriend(id.toString())
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // The counter is atomic because answers arrive on io threads. The handler
                    // ignores the result's content, so any answer it receives counts, whatever it
                    // says.
                    if (pending.decrementAndGet() == 0) {
                        conversationService.getFriends(FIRST_PAGE, "")
                    }
                })
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes without calling pause, so openedConversation is not touched here.
        streams.dispose()
        requests.dispose()
    }

    companion object {
        // getFriends pages are numbered from 1, the page NewMessageFragment asks for first
        private const val FIRST_PAGE = "1"
    }
}
