/*
 * Drives a live chat over LiveChannelService and keeps its messages in an EndlessListStoreImpl.
 * subscribeToChat marks the list loading and appends the channel history, while the listener that
 * subscribe registers puts each newer incoming event at the head of the list. createChatSession
 * stores the session id and starts a periodic heartbeat for it. sendMessage reads that stored id,
 * so before a session exists it sends with 0. unsubscribe disposes the heartbeat and removes the
 * listener.
 */
package app.chat.hub

import either.Either
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import w.a.b.l.d.b.logging.Logger2 as Logger
import app.chat.repository.ChatListener
import app.chat.repository.ChatRepository.HistoryCallback as ChatHistoryListener
import app.chat2.LiveChannelService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import java.util.concurrent.TimeUnit

class ChatHubImpl<T>(
        val discipleLogger: Logger,
        val messagingService: LiveChannelService<T>,
        private val heartBeatMs: Long
) : ChatHub {

    private var heartBeat: Disposable? = null
    val chatList: ListStateManager<ChatMessage> = EndlessListStoreImpl()
    /**
     * Shared by the heartbeat and sendMessage; it becomes 0 again when a session response has no
     * chat session.
     */
    private var sessionId: Long = 0

    private val messageListener = object : ChatListener {
        override fun onEvent(message: String) {
            val chatMessage = ChatMessage.parse(message)
            val list = chatList.list.value?.list
            // Index 0 holds the highest id seen so far; an empty list, or one that has not emitted
            // yet, counts as 0.
            val highestChatId = if (list != null && list.isNotEmpty()) list[0].id.toLong() else 0L
            // Example: with a head id of 41, an event with id 42 is inserted, while a repeated 41
            // or an older 40 is dropped, which filters duplicates.
            if (highestChatId < chatMessage.id.toLong()) {
                chatList.insertPages(0, listOf(chatMessage))
            }
        }
    }

    /**
     * Runs on the io scheduler; error responses are mapped through ChatErrorMapper, and success
     * records the session id.
     */
    override fun createChatSession(): Observable<Either<ChatErrorStatus, Long>> =
            messagingService.createChatSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { response ->
                        response.fold(ChatErrorMapper) { chatSessionResponse ->
                            sessionId = chatSessionResponse.chatSession?.id ?: 0L
                            discipleLogger.info(TAG, "NewChatSession : $sessionId")
                            // Each new session replaces the previous heartbeat, because
                            // startHeartbeat disposes the earlier subscription first.
                            startHeartbeat(sessionId)
                            Either.Right(sessionId)
                        }
                    }

    override fun unsubscribe() {
        heartBeat?.dispose()
        heartBeat = null
        messagingService.subscribeToChannel(ChannelDto.CONTROL_V2)
        messagingService.removeListener(messageListener)
        messagingService.leaveChannel(ChannelDto.PRESENCE)
    }

    override val chatMessages: Observable<EndlessList<ChatMessage>>
        get() = chatList.list

    fun startHeartbeat(sessionId: Long) {
        heartBeat?.dispose()
        // Fires every heartBeatMs; switchMap cancels a heartbeat call that is still pending when
        // the next tick arrives.
        heartBeat = Observable.interval(heartBeatMs, TimeUnit.MILLISECONDS).switchMap { _ ->
            discipleLogger.info(TAG, "Heartbeat for : $sessionId")
            messagingService.sendChatHeartbeat(sessionId)
        }.subscribe()
    }

    override fun subscribeToChat(chatChannel: String) {
        // The list shows loading until the history callback appends its batch.
        chatList.loading()
        messagingService.joinChatChannel(chatChannel, false, object : ChatHistoryListener {
            override fun onHistory(channel: String, message: List<String>) {
                try {
                    // Add the history in reverse order
                    val resultList = ArrayList<ChatMessage>()
                    // Walks the received history from last to first, so the batch is appended in
                    // the reverse of the order it arrived in.
                    for (index in message.size - 1 downTo 0) {
                        resultList.add(ChatMessage.parse(message[index]))
                    }

                    chatList.append(resultList)
                } catch (e: JSONException) {
                    // One malformed entry aborts the whole batch, so nothing from that history is
                    // appended.
                    discipleLogger.logError("ChatRepositoryImpl", e)
                }
            }
        })
    }

    /**
     * Uses whatever sessionId holds at call time, 0 if no session has been created yet.
     */
    override fun sendMessage(message: String): Observable<Either<BasicError, Boolean>> =
            messagingService.sendLiveChatMessage(sessionId, message)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())

    override fun subscribe() {
        messagingService.refreshChannel(ChannelDto.CONTROL_V2)
        messagingService.getChannelViewers(ChannelDto.PRESENCE)
        // The listener is added only after both channel calls have been issued.
        messagingService.addListener(messageListener)
    }

    companion object {
        private const val TAG = "ChatHub"
    }
}
