package app.chat.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.billing.SubscriptionStatusManager
import app.callback.NoopEventListener
import app.callback.NoopSessionListener
import app.callback.StatusListener
import app.callback.StreamEventListener
import app.chat.hub.ChatErrorStatus
import app.chat.hub.ChatHub
import app.chat.hub.ChatMessage
import app.chat.repository.ChatRepository
import uk.co.valroro.domain.CommonStreamVM
import app.list.EndlessList
import app.livestream.listener.BroadcastReceiverConfig
import app.livestream.listener.ChatListener
import app.livestream.listener.Converter2
import app.livestream.listener.LiveStreamCapacitor
import app.livestream.listener.Marker
import app.livestream.listener.StreamListener
import app.log2.DebugLog
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.player.PlayerView
import app.stream2.StreamState
import app.trackers.LiveStreamTracker
import io.reactivex.disposables.Disposable
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.omd.R

/**
 * Ties one chat hub and one stream broadcast receiver to the attached view. Receiver events go to
 * the stream and status listeners, and two timers run on a shared main-thread handler.
 */
class ViewLiveStreamVM(
    private val context: Context,
    private val discipleLogger: Logger2,
    private val chatChannel: String,
    private val chatRepository: ChatRepository<Any>,
    private val liveStreamRepository: LiveStreamCapacitor,
    private val subscriptionStatusManager: SubscriptionStatusManager,
    private var configurationService: ConfigurationServiceUncached,
    var liveStreamTracker : LiveStreamTracker,
    var papertrailLogger : PaperTrailLogger
) : CommonStreamVM() {

    companion object {
        /**
         * Milliseconds between playback checks by streamKillerTask, and the first delay
         * onStreamStarted uses. It is a mutable companion value, so a change reaches every
         * instance at its next scheduling.
         */
        var streamKillerDelay = 5000
        /**
         * Milliseconds without a stream-ready event before streamEventMonitor calls killPlayer. It
         * is read each time updateStreamMonitor posts the monitor.
         */
        var eventMonitorInterval = 60000
    }

    /**
     * Holds the chat-message subscription so that attach, detach and subscribeChatMessages can
     * dispose of it before replacing or dropping it.
     */
    private var chatDisposable: Disposable? = null
    /**
     * Created once per view model; attach starts this same hub and detach stops it.
     */
    private var chatHub: ChatHub = chatRepository.createChatHub()
    /**
     * Assigned in initCapacitor, registered with the repository in attach and unregistered in
     * detach.
     */
    private lateinit var pubNubReceiver: Marker
    private var view: ExoPlayerCallback? = null
    /**
     * Id from the latest allowed onStreamReady, passed to trackChatMessageSent. Stream start and
     * detach clear it, so a message sent after either is tracked with null.
     */
    private var lastStreamId: String? = null
    private var playerView: PlayerView? = null

    override val chatMessages = MutableLiveData<Pair<ChatListenerType, EndlessList<ChatMessage>>>()
    override val chatStatus = MutableLiveData<StreamState>()
    /**
     * Both listeners start as no-op objects, so callbacks have a non-null target before
     * setChatListener or setLiveStreamListener is called.
     */
    private var chatListener : StatusListener = NoopEventListener()
    private var liveStreamListener : StreamEventListener = NoopSessionListener()

    /**
     * Every timer posts to the main looper, so the runnables run on the UI thread and
     * removeCallbacks cancels them by runnable identity.
     */
    private val handler = Handler(Looper.getMainLooper())

    /* the runnable performed when the stream killer must check current playback state.
     * While the player is still playing it is rescheduled, otherwise the player is stopped through the stream listener.
     * */
    private val streamKillerTask = object : Runnable {
        override fun run() {
            // the player is still playing. Do we reshedule it?
            if (playerView?.run {
                // The safe call compared with true makes a null playerView count as not playing,
                // so the task falls through to the stop path.
                isPlaying || hasStreamStarted()
            } == true) {
                DebugLog.tagCount("Stream finisher: player still playing... scheduling for later (in ${streamKillerDelay}ms")
                // The task reposts itself, so the check repeats every streamKillerDelay ms for as
                // long as the player is playing or has started.
                handler.postDelayed(this, streamKillerDelay.toLong())
                return
            }

            DebugLog.tagCount("Streamfinisher is stoping the player... nothing to play")
            // player not playing.
            liveStreamListener.onStart()
            // This path does not repost, and removeCallbacks also drops any other pending post of
            // this task.
            handler.removeCallbacks(this)
        }
    }

    /* the runnable performed when the stream event monitor kills the player.
     * It runs when no PubNub streaming event was received within the monitor interval.
     * */
    private val streamEventMonitor = object : Runnable {
        override fun run() {
            DebugLog.tagCount("Stream Event Monitor: PubNub not sending events")

            // kill the timer
            handler.removeCallbacks(this)
            DebugLog.tagCount("Stream Event Monitor: Not playing and no PubNub events, killing the player")
            // killPlayer only calls chatRepository.sendTimedOut. The monitor is not reposted, so
            // it fires once until the next updateStreamMonitor.
            killPlayer()
        }
    }

    /**
     * Must run before attach or detach. The callbacks built here read the chatListener, view and
     * liveStreamListener fields when each event arrives, so listeners set later still receive
     * events.
     */
    fun initCapacitor(broadcastFactory : Converter2<Marker>) {
        val broadcastReceiverConfig = BroadcastReceiverConfig(discipleLogger,
            chatListener = object: ChatListener {
                override fun onMessage(text: String) {
                    DebugLog.tagCount(text)
                    chatListener.onStatusText(text)
                }

                override fun onEnabledChanged(isEnabled: Boolean) {

                    // Every enable change calls onReady; a disable then also shows the
                    // comment-failure strings through onError.
                    view?.onReady()

                    if (!isEnabled) {
                        view?.onError(context.getString(R.string.live_stream_comment_fail),
                            context.getString(R.string.live_stream_comment_fail_desc))
                    }
                }

                override fun onStart() {
                    chatListener.onStatusText(context.getString(R.string.live_stream_chat_disconnected))
                }
            },
            streamListener = object: StreamListener {
                override fun onStreamReady(hlsUrl: String, streamId: String) {

                    // When the subscription is not allowed, a ready event is dropped whole: no URL
                    // is forwarded, no id is stored and the monitor is not rescheduled.
                    if (subscriptionStatusManager.isAllowed()) {
                        liveStreamListener.onMessage(hlsUrl, streamId)
                        lastStreamId = streamId
                        DebugLog.tagCount("CONTROL_STREAMING: $hlsUrl")
                        updateStreamMonitor() // reschedule the stream event monitor on every stream event
                    }
                }

                override fun onStreamStarted() {
                    liveStreamListener.onRetry()
                    lastStreamId = null
                    // A start clears the stored id and posts the killer; scheduleStreamKiller also
                    // cancels any pending event monitor.
                    scheduleStreamKiller(streamKillerDelay)
                }

                override fun onStreamStopped() {

                    // A stop event becomes onStop for allowed users and onReset otherwise.
                    if (subscriptionStatusManager.isAllowed()) {
                        liveStreamListener.onStop()
                    } else {
                        liveStreamListener.onReset()
                    }
                }
            },
            hdUrlResolver = {
                papertrailLogger.logLiveStream(it, "")
                configurationService.getLatestConfiguration().getHdForId(it)
            },
            papertrailLogger = papertrailLogger
        )

        // The converter turns the config into the receiver that attach registers.
        pubNubReceiver = broadcastFactory.convert(broadcastReceiverConfig)
    }

    fun attach(view: ExoPlayerCallback, playerView: PlayerView?) {
        this.view = view
        this.playerView = playerView

        // The receiver listens while the view is attached and is taken off in detach, so the two
        // calls must stay paired. pubNubReceiver is lateinit: initCapacitor must run before attach
        // or detach, or this throws UninitializedPropertyAccessException.
        chatRepository.registerBroadcastReceiver(pubNubReceiver)

        chatHub.subscribeToChat(chatChannel)
        chatRepository.startChatHub(chatHub)

        // Connecting is posted first, so observers see it before the join result replaces it with
        // allowed or an error state.
        chatStatus.postValue(StreamState.connecting)

        chatHub.createChatSession().subscribe {
            // The error branch comes first in fold: each ChatErrorStatus maps to the StreamState
            // of the same name. Success posts allowed.
            it.fold({
                discipleLogger.info("CHAT HUB", "Join error as : $it")
                chatStatus.postValue(
                    when (it) {
                        ChatErrorStatus.notAllowedFreeUser -> StreamState.notAllowedFreeUser
                        ChatErrorStatus.full -> StreamState.full
                        ChatErrorStatus.connectionError -> StreamState.connectionError
                    })
            }, {
                chatStatus.postValue(StreamState.allowed)
                discipleLogger.info("CHAT HUB", "Joined as : $it")
            })
        }

        // subscribeChatMessages disposes the old subscription too, so a repeated attach leaves one
        // message subscription.
        chatDisposable?.dispose()
        subscribeChatMessages()
    }

    /**
     * Reverses attach: it stops the hub, drops the message subscription and the receiver, clears
     * the stream id and cancels both timers.
     */
    fun detach() {
        chatRepository.stopChatHub(chatHub)

        chatDisposable?.dispose()
        chatDisposable = null
        chatRepository.unregisterBroadcastReceiver(pubNubReceiver)
        lastStreamId = null
        // Stop monitoring
        handler.removeCallbacks(streamEventMonitor)
        handler.removeCallbacks(streamKillerTask)
    }

    fun sendMessage(message: String) {
        // The result arrives on the main thread. Success and failure both call view?.onReady, but
        // only success records tracking with lastStreamId.
        chatHub.sendMessage(message).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
            view?.onReady(); liveStreamTracker.trackChatMessageSent(lastStreamId)
        }, { DebugLog.logObject(it) ; view?.onReady() })
    }

    private fun subscribeChatMessages() {
        chatDisposable?.dispose()
        chatDisposable =
            chatHub.chatMessages.subscribe { chatMessages.postValue(Pair(ChatListenerType.CHAT, it)) }
    }

    fun setLiveStreamUrl(url: String?) {
        // A null url is passed to the repository unchanged.
        liveStreamRepository.setStreamUrl(url)
    }

    fun killPlayer() {
        chatRepository.sendTimedOut()
    }

    fun stopStreamMonitor() {
        // Cancels only the event monitor; a pending streamKillerTask stays scheduled.
        handler.removeCallbacks(streamEventMonitor)
    }

    fun updateStreamMonitor() {
        // Removing first keeps one pending monitor, so each ready event pushes the deadline a full
        // interval out. For example, with 60000 ms, events every 30 s keep the monitor from ever
        // firing.
        stopStreamMonitor()
        handler.postDelayed(streamEventMonitor,eventMonitorInterval.toLong())
        DebugLog.tagCount("Scheduling the next Stream Event monitor in: ${eventMonitorInterval} ms")
    }

    fun scheduleStreamKiller(delay: Int) {
        // Cancels any pending event monitor, then posts the killer after delay milliseconds.
        stopStreamMonitor()
        handler.postDelayed(streamKillerTask,delay.toLong())
    }

    fun setLiveStreamListener(mStreamListener: StreamEventListener) {
        // Takes effect for the existing receiver callbacks at once, since they read this field on
        // each event.
        liveStreamListener = mStreamListener
    }

    /**
     * The chat screen hears the chat's status text, whether it is online, and its state.
     */
    fun setChatListener(listener: uk.co.valroro.listeners.LiveChatListener) {
        // Adapts the given listener. Within this class only onStatusText is called, from the
        // receiver's chat message and start callbacks.
        chatListener = object : StatusListener {
            override fun onStatusText(text: String) = listener.onChatArrived(text)
            override fun onOnlineChanged(online: Boolean) = listener.onEnableDisableChatBubbles(online)
            override fun onStats(state: StreamState) = listener.onChatStatus(state)
        }
    }
}
