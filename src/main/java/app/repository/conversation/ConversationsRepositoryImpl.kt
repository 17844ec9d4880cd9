/*
 * Backs the conversation screens by calling a conversation service on the io scheduler and pushing
 * mapped results into three endless-list stores, one each for conversations, friends and messages,
 * whose published lists callers observe. First-load methods replace a store's list and record its
 * next-page token. Next-page methods read that token, mark the store loading and append the
 * fetched page. Single-conversation lookup and creation hand their Observable back to the caller
 * instead of going through a store. A broadcast receiver registered for one conversation, and each
 * send that gets a response, reload that conversation's first message page into the shared message
 * store.
 */
package app.repository.conversation

import android.util.Log
import either.Either
import either.asLeft
import either.asRight
import app.list.EndlessList
import app.list.ListStateManager as EndlessListManager
import app.list.EndlessListStoreImpl
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.kernel.value.UserProfile as Friend
import app.scheduler.MainThreadDelayedRunner
import app.conversation.mapper.ConversationMapper
import app.livestream.listener.BroadcastReceiverConfig
import app.livestream.listener.BroadcastReceiverFactory
import app.livestream.listener.ChatListener
import app.livestream.listener.DiscipleBroadcastReceiver
import app.livestream.listener.PreviewListener
import app.livestream.listener.StreamListener
import app.livestream.listener.UpdateListener
import app.conversation.api.ConversationService
import app.chat2.LiveChannelService as MessagingService
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateConversationRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageParamsDto
import uk.co.valroro.disciple.core.service.conversation.dto.CreateMessageRequestDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsListResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

/**
 * Paging state lives in the list stores, so a next-page call only does something on the same
 * instance whose first load stored a next token.
 */
class ConversationsRepositoryImpl<T>(
    private val discipleLogger: DiscipleLogger,
    private val messagingService: MessagingService<Any>,
    private val conversationService: ConversationService,
    private val receiverFactory: BroadcastReceiverFactory<DiscipleBroadcastReceiver>,
    private val paperTrailLogger: PaperTrailLogger
) : ConversationsRepository {

    companion object

    /**
     * Each store keeps its own list and next-page token, and the three are never mixed; this one
     * is filled only by getConversations and conversationsNextPage.
     */
    private val conversationsListManager: EndlessListManager<Conversation> = EndlessListStoreImpl()
    private val friendsListManager: EndlessListManager<Friend> = EndlessListStoreImpl()
    /**
     * One message store serves every conversation, so loading another conversation's messages
     * replaces what a previous one showed.
     */
    private val messagesListManager: EndlessListManager<ConversationMessage> = EndlessListStoreImpl()
    /**
     * Set by registerBroadcastReceiver and overwritten on each call; it stays null until the first
     * registration.
     */
    var receiver: DiscipleBroadcastReceiver? = null

    /**
     * Returns the store's stream itself, so subscribers see the updates made by later load and
     * paging calls.
     */
    override fun conversationsData(): Observable<EndlessList<Conversation>> {
        return conversationsListManager.publishList
    }

    override fun conversationsNextPage() {
        // A null nextPage means no token was stored yet or the last page carried none, and then
        // the call does nothing, not even set loading. Example: after getConversations stores
        // token A, the first call here requests A; if that response's meta.next is null, later
        // calls are no-ops.
        conversationsListManager.nextPage?.let { page ->
            conversationsListManager.loading()
            // A Left from the service goes to the store's error state with its code, message and
            // exception; a Right is mapped and appended.
            conversationService.conversationsNextPage(page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { res ->
                    res.fold({ conversationsListManager.error(it.errorCode, it.errorMessage, it.exception) }) {
                        val meta = it.meta
                        val data = ConversationMapper.mapConversations(it)
                        // Next-page results are appended to the published list, and meta.next
                        // becomes the page the following call will request.
                        conversationsListManager.appendPages(data, meta.next)
                    }
                }
        }
    }

    override fun friendsNextPage() {
        // Mirrors conversationsNextPage for the friends store: a null token skips the request, and
        // an error result sets the store's error state.
        friendsListManager.nextPage?.let { page ->
            friendsListManager.loading()
            conversationService.friendsNextPage(page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { res ->
                    res.fold({ friendsListManager.error(it.errorCode, it.errorMessage, it.exception) }) {
                        val meta = it.meta
                        val data = ConversationMapper.mapFriends(it)
                        friendsListManager.appendPages(data, meta.next)
                    }
                }
        }
    }

    /**
     * The result is handed back to the caller rather than written to a list store.
     */
    override fun getConversation(conversationId: String): Observable<Either<BasicError, Conversation>> {
        return conversationService.getConversation(conversationId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { res ->
                if (res.isRight()) {
                    // Relies on the isRight() check for asRight() to be non-null; in the other
                    // branch a Left whose asLeft() is null still becomes a Left, carrying a
                    // default BasicError.
                    val data = ConversationMapper.mapConversationResponse(res.asRight()!!)
                    Either.Right(data)
                } else Either.Left(res.asLeft() ?: BasicError())
            }
    }

    /**
     * Loads the first conversations page into the store; unlike conversationsNextPage it does not
     * set loading first and does not report errors to the store.
     */
    override fun getConversations() {
        conversationService.getConversations()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map<Either<BasicError, ConversationsDto>> { Either.Right(it.asRight()!!) }
            .onErrorReturn { Either.Left(BasicError()) }
            .subscribe { res ->
                res.fold({}, {
                    val meta = it.meta
                    val data = ConversationMapper.mapConversations(it)
                    // The first load replaces the list, so a reload shows each conversation once.
                    // A failed request becomes a Left that the fold ignores, so the list and its
                    // next page are left untouched.
                    conversationsListManager.replaceList(data, meta.next)
                })
            }
    }

    /**
     * page and perPage are passed through unchanged. A Left from the service makes asRight()!!
     * throw, onErrorReturn turns that and any stream error into Left(BasicError()), and the empty
     * left branch of fold drops it, leaving the friends store as it was.
     */
    override fun getFriends(page: String, perPage: String) {
        conversationService.getFriends(page, perPage)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map<Either<BasicError, FriendsListResponseDto>> { Either.Right(it.asRight()!!) }
            .onErrorReturn { Either.Left(BasicError()) }
            .subscribe { res ->
                res.fold({}, {
                    val meta = it.meta
                    val friendshipsResponse = it.friendships
                    val data = ConversationMapper.mapFriends(it)
                    // The first page replaces the list, so a removed friend leaves it.
                    friendsListManager.replaceList(data, meta.next)
                })
            }
    }

    /**
     * Failures here go to the message store's error state, unlike the conversation and friend
     * first loads, which ignore them.
     */
    override fun getMessages(conversationId: String) {
        conversationService.getMessages(conversationId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe { res ->
                res.fold({ messagesListManager.error(it.errorCode, it.errorMessage, it.exception) }) {
                    val meta = it.meta
                    val data = ConversationMapper.mapMessages(it)
                    // Each call replaces the shared message list with the conversation's first
                    // page; it also runs after every send and every update, so a new message shows
                    // once among the others.
                    messagesListManager.replaceList(data, meta.next)
                }
            }
    }

    override fun friendsData(): Observable<EndlessList<Friend>> {
        return friendsListManager.publishList
    }

    override fun messagesData(): Observable<EndlessList<ConversationMessage>> {
        return messagesListManager.publishList
    }

    override fun messagesNextPage() {
        // The token comes from the shared store, not from a conversation id, so this pages onward
        // from whichever conversation last filled it.
        messagesListManager.nextPage?.let { page ->
            messagesListManager.loading()
            conversationService.messagesNextPage(page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe { res ->
                    res.fold({ messagesListManager.error(it.errorCode, it.errorMessage, it.exception) }) {
                        val meta = it.meta
                        val data = ConversationMapper.mapMessages(it)
                        // Same pattern as the other next-page calls: set loading, then append the
                        // fetched page to the list and store meta.next.
                        messagesListManager.appendPages(data, meta.next)
                    }
                }
        }
    }

    override fun subscribeToChannel(channelName: String, channel: ChannelDto) {
        discipleLogger.info("PreviewCardRepositoryImpl", "subscribe $channelName $channel")
        // Forwards the name and channel unchanged; the repository keeps no record of subscribed
        // channels.
        messagingService.subscribeToNamedChannel(channelName, channel)
    }

    /**
     * hdForId is handed to the receiver config unchanged; only the update listener acts, while the
     * stream, preview and chat callbacks are empty.
     */
    override fun registerBroadcastReceiver(conversationId: String, hdForId: (String) -> String) {
        val l = BroadcastReceiverConfig(
            discipleLogger,
            hdForId,
            object : StreamListener {
                override fun onStreamReady(url: String, streamId: String) {
                }
                override fun onStreamStarted() {
                }
                override fun onStreamStopped() {
                }
            },
            object : PreviewListener {
                override fun onPreviewData(data: String) {
                }
            },
            object : UpdateListener {
                // reload the conversation's messages whenever an update arrives
                override fun onUpdate(data: String) {
                    val massageId = data
                    // An empty payload is ignored; any other value reloads the whole first message
                    // page and is not used to pick a message. Example: data "42" reloads the page
                    // for the captured conversationId, while data "" returns at once.
                    if (massageId.isEmpty()) return
                    getMessages(conversationId)
                }
            },
            object : ChatListener {
                override fun onStart() {
                }
                override fun onEnabledChanged(enabled: Boolean) {
                }
                override fun onMessage(msg: String){
                }
            },
            MainThreadDelayedRunner(),
            paperTrailLogger
        )
        // The receiver is stored before it is passed to the messaging service, so the field holds
        // the instance that service was given; a second registration replaces the field.
        receiver = receiverFactory.convert(l)
        messagingService.onSuccess(receiver!!)
    }

    /**
     * conversationId must be a decimal number, because toLong() throws NumberFormatException
     * otherwise, before any request is made; the same string is also passed as the first argument.
     */
    override fun createMessage(conversationId: String, content: String) {
        conversationService.sendMessage(conversationId,
            CreateMessageRequestDto(
                conversationId.toLong(),
                CreateMessageParamsDto(
                    content
                )
            )
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map { res ->
                val dto = res.asRight()
                // Whatever this map yields, the subscriber below ignores it and reloads the
                // conversation's first message page.
                if (dto != null) {
                    ConversationMapper.mapMessage(dto.message)
                }
            }
            .subscribe { _ -> getMessages(conversationId) }
    }

    /**
     * Wraps the mapped conversation in Right for the caller without touching the store, so the
     * conversations list shows the new one only after getConversations runs again.
     */
    override fun createConversation(recipientIds: List<Long>): Observable<Either<BasicError, Conversation>> {
        return conversationService.createConversation(CreateConversationRequestDto(recipientIds))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map{ res ->
                val data = ConversationMapper.mapConversationResponse(res.asRight()!!)
                Either.Right(data)
            }
    }

    /**
     * Only logs when a response arrives; the message store is not updated, so read state in the
     * list changes only after a later reload.
     */
    override fun markMessageRead(messageId: String) {
        conversationService.markMessageRead(messageId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe{ _ ->
                Log.e("XXX", "marked $messageId")
            }
    }
}
