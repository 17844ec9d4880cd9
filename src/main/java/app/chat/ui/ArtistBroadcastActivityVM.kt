/*
 * Connects one chat hub and one broadcast receiver to the screen and publishes what they report as
 * LiveData. initCapacitor has to run before attach or detach, because both use the lateinit
 * receiver, and Kotlin throws UninitializedPropertyAccessException on reading it unset. attach
 * starts the hub, turns the chat session's result into chatStatus, and then subscribes to the
 * hub's messages, which land in chatMessages tagged INCOMING. Receiver text, status changes and
 * bubble toggles are forwarded to whichever LiveChatListener is current at the time of the call.
 */
package app.chat.ui

import androidx.lifecycle.MutableLiveData
import app.billing.SubscriptionStatusManager
import app.callback.LiveChatListener
import app.callback.NoopEventListener
import app.chat.hub.ChatErrorStatus
import app.chat.hub.ChatHub
import app.chat.hub.ChatMessage
import app.chat.repository.ChatRepository
import uk.co.valroro.domain.CommonStreamVM
import app.list.EndlessList
import app.list.ListStateManager as EndlessListManager
import app.list.EndlessListStoreImpl
import app.livestream.listener.BroadcastReceiverConfig
import app.livestream.listener.BroadcastReceiverFactory
import app.livestream.listener.ChatListener
import app.livestream.listener.DiscipleBroadcastReceiver
import app.livestream.listener.LiveStreamRepository
import app.log2.DebugLog
import app.stream2.ChatStatus
import io.reactivex.disposables.Disposable
import uk.co.valroro.api.service.ConfigurationServiceUncached
import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import w.a.b.l.d.b.logging.PaperTrailLogger

/**
 * Runs the live chat hub and the broadcast receiver while attached and stops both when detached,
 * and publishes chat status and messages as LiveData.
 */
class ArtistBroadcastActivityVM(
    private val discipleLogger: DiscipleLogger,
    chatChannel: String,
    private val chatRepository: ChatRepository<Any>,
    private val liveStreamRepository: LiveStreamRepository,


    subscriptionStatusManager: SubscriptionStatusManager,
    private var configurationService: ConfigurationServiceUncached,
    private val paperTrailLogger: PaperTrailLogger
) : CommonStreamVM() {
    /**
     * Holds the hub-message subscription; watchIncomingMessages replaces it and detach clears it.
     */
    private var chatDisposable: Disposable? = null

    /**
     * Assigned only by initCapacitor; attach registers it and detach unregisters it.
     */
    private lateinit var mPubNubFluxCapacitor : DiscipleBroadcastReceiver

    override val chatMessages =
            MutableLiveData<Pair<ChatListenerType, EndlessList<ChatMessage>>>()
    private var incomingList: EndlessListManager<ChatMessage> = EndlessListStoreImpl()

    /**
     * Created once per view model, so every attach/detach cycle starts and stops this same hub.
     */
    var chatHub: ChatHub = chatRepository.createChatHub()
    override val chatStatus = MutableLiveData<ChatStatus>()

    val streamingNotification = MutableLiveData<StreamNotification>()

    /**
     * Calls made before setLiveChatListener go to this NoopEventListener.
     */
    private var chatListener : LiveChatListener = NoopEventListener()


    fun attach() {
        // The live stream listener is stopped and the broadcast receiver registered before the hub
        // starts.
        liveStreamRepository.stop()
        chatRepository.registerBroadcastReceiver(mPubNubFluxCapacitor)
        chatRepository.startChatHub(chatHub)

        // Set synchronously with value; the session result later overwrites it through postValue.
        chatStatus.value = ChatStatus.connecting

        // The session's answer arrives on an IO thread (the hub observes it there): the status is posted.
        chatHub.createChatSession().subscribe { status ->
            status.fold({
                discipleLogger.info("CHAT HUB", "Join error as : $it")



                // The when is used as an expression, so it must cover every ChatErrorStatus; for
                // example, full maps to ChatStatus.full.
                val streamState = when (it) {
                    ChatErrorStatus.notAllowedFreeUser -> ChatStatus.notAllowedFreeUser
                    ChatErrorStatus.full -> ChatStatus.full
                    ChatErrorStatus.connectionError -> ChatStatus.connectionError
                }



                chatStatus.postValue(streamState)
            }, {
                chatStatus.postValue(ChatStatus.allowed)
                discipleLogger.info("CHAT HUB", "Joined as : $it")
                // Gives the success branch a Unit result.
                Unit
            })
        }
        // Drops any message subscription left from an earlier attach before a new one is made.
        chatDisposable?.dispose()
        watchIncomingMessages()
    }

    fun detach() {
        // Reverses attach: the receiver is taken off and the hub is stopped.
        chatRepository.unregisterBroadcastReceiver(mPubNubFluxCapacitor)
        // detach resets the stream repository, whereas attach stops it.
        liveStreamRepository.reset()

        chatRepository.stopChatHub(chatHub)
        chatDisposable?.dispose()
        // Clearing the field makes a repeated detach or watch skip the dispose.
        chatDisposable = null
    }

    fun finishStreaming() {
        liveStreamRepository.disconnect()
    }

    /**
     * Disposes the previous subscription first so that only one stream writes chatMessages;
     * setValue must run on the main thread, so this depends on the hub emitting there.
     */
    fun watchIncomingMessages() {
        chatDisposable?.dispose()
        incomingList.reset()
        chatDisposable = chatHub.chatMessages.subscribe {
            chatMessages.value = Pair(ChatListenerType.INCOMING, it)
        }
    }

    /**
     * The hdUrlResolver lambda reads the latest configuration each time it runs, not once at build
     * time.
     */
    fun initCapacitor(broadcastFactory: BroadcastReceiverFactory<DiscipleBroadcastReceiver>) {
        this.mPubNubFluxCapacitor = broadcastFactory.convert(
                config = BroadcastReceiverConfig(
                        logger = discipleLogger,
                        hdUrlResolver = { id ->
                            configurationService.getLatestConfiguration().getHdForId(id)
                        },
                        chatListener = object : ChatListener {
                            override fun onStart() {
                            }

                            override fun onEnabledChanged(enabled: Boolean) {
                            }

                            override fun onMessage(msg: String) {
                                DebugLog.logEvent(msg)

                                // chatListener is read when each message arrives, so a listener
                                // set after initCapacitor still gets the text.
                                chatListener.onStatusText(msg)
                            }
                        },
                        papertrailLogger = paperTrailLogger
                )
        )
    }

    fun onChatStatus(status : ChatStatus) {
        chatListener.onStats(status)
    }

    fun setLiveChatListener(listener: LiveChatListener) {
        chatListener = listener
    }

    fun onEnableDisableChatBubbles(bubble : Boolean) {
        chatListener.onOnlineChanged(bubble)
    }
}
