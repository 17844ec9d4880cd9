/*
 * Wraps one lazily created PubNub client. Channel kinds become names through the configuration
 * supplier, joins and leaves go through subscribe and unsubscribe, and every incoming message
 * passes through the single subscribeCallback into deliver. deliver filters by wall, records any
 * live stream state, then fans the text out to chat listeners, the asObservable subject and
 * broadcast receivers. It uses the kinds map, filled whenever a name is resolved or registered, to
 * know which channel a message came from. release drops the client, and the next call that needs
 * one creates it again. The chat session calls delegate to ChatService.
 */
package app.shared.base.domain.data.service.messaging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.chat.PubNubFactory
import app.chat.repository.ChatListener
import app.chat.repository.ChatRepository
import app.chat2.ChatService
import app.chat2.LiveChannelService
import com.google.gson.JsonElement
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.presence.PNHereNowResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import either.Either
import either.Supplier
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatMessageRequestDto
import uk.co.valroro.disciple.core.service.messaging.dto.ChatSessionResponseDto
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelActionDto
import uk.co.valroro.disciple.core.service.messaging.dto.LiveStreamStateDto
import uk.co.valroro.disciple.core.service.messaging.dto.MessageMethodsDto
import uk.co.valroro.disciple.core.service.messaging.dto.MessagingServiceMethodsDto
import uk.co.valroro.disciple.core.service.messaging.dto.PubnubChannelNamesDto
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's live channels over PubNub: the control, chat, presence and live stream channels (their
 * names come from the configuration, read again on each use), and the chat session calls of the
 * chat service. Every message received is handed to the listeners and on asObservable as its JSON
 * text (the chat listeners, those of the chat channel only); a message naming a wall that
 * acceptsWall refuses is dropped. The receivers handed over
 * that are broadcast receivers get it as the "pubnub" intent, with the kind of channel that it
 * came on and its method.
 */
internal class LiveChannelServiceImpl(
        private val context: Context,
        private val chatService: ChatService,
        private val pubNubFactory: PubNubFactory,
        private val localDataStorage: LocalDataStorage,
        private val channelNames: Supplier<PubnubChannelNamesDto>,
        private val acceptsWall: (String?) -> Boolean
) : LiveChannelService<Any> {

    /**
     * Null until first needed and again after release. unsubscribe and disconnect read it
     * directly, so they never create a client.
     */
    private var pubNub: PubNub? = null

    /**
     * Copy-on-write lists let deliver iterate a snapshot while listeners are added or removed from
     * other threads.
     */
    private val listeners = CopyOnWriteArrayList<ChatListener>()

    /**
     * Receivers handed over by the repositories; those that are chat listeners get the messages.
     */
    private val receivers = CopyOnWriteArrayList<Any>()

    /**
     * A PublishSubject replays nothing, so subscribers get only messages delivered after they
     * subscribe.
     */
    private val messages = PublishSubject.create<String>()

    /**
     * The kind of each channel joined, by its full name, for the receivers' intents.
     */
    private val kinds = ConcurrentHashMap<String, ChannelDto>()

    /**
     * The live stream's state as the control channel last told it.
     */
    @Volatile
    private var liveStreamState = LiveStreamStateDto.OFF

    /**
     * Attached once per client in pubNub(). Only message events are acted on; every other event
     * kind is ignored.
     */
    private val subscribeCallback = object : SubscribeCallback() {
        override fun status(pubnub: PubNub, status: PNStatus) {
        }

        override fun message(pubnub: PubNub, message: PNMessageResult) {
            deliver(message.channel, message.message)
        }

        override fun presence(pubnub: PubNub, presence: PNPresenceEventResult) {
        }

        override fun signal(pubnub: PubNub, signal: PNSignalResult) {
        }

        override fun user(pubnub: PubNub, user: PNUserResult) {
        }

        override fun space(pubnub: PubNub, space: PNSpaceResult) {
        }

        override fun membership(pubnub: PubNub, membership: PNMembershipResult) {
        }

        override fun messageAction(pubnub: PubNub, messageAction: PNMessageActionResult) {
        }
    }

    /**
     * Creates the client on first use and attaches the callback before storing it, so a fresh
     * client after release listens again.
     */
    private fun pubNub(): PubNub = pubNub ?: pubNubFactory.create().also {
        it.addListener(subscribeCallback)
        pubNub = it
    }

    /**
     * The configuration is read on every call, so a changed name is picked up, and the
     * name-to-kind entry is recorded as a side effect. A null name makes each caller do nothing.
     */
    private fun nameOf(channel: ChannelDto): String? = channelNames.get().getChannelName(channel)?.also { kinds[it] = channel }

    /**
     * Presence is requested with every subscription. An empty list makes no call and creates no
     * client.
     */
    private fun subscribe(names: List<String>) {
        if (names.isNotEmpty()) {
            pubNub().subscribe().channels(names).withPresence().execute()
        }
    }

    /**
     * Nothing happens when no client exists yet.
     */
    private fun unsubscribe(names: List<String>) {
        if (names.isNotEmpty()) {
            pubNub?.unsubscribe()?.channels(names)?.execute()
        }
    }

    /**
     * A message naming a wall is delivered only when that wall is accepted; a live stream state in
     * the message is kept.
     */
    private fun deliver(channelName: String?, message: JsonElement?) {
        // A null payload is dropped before any listener sees it.
        message ?: return
        val json = if (message.isJsonObject) message.asJsonObject else null
        // Only a JSON object can carry a wall. For text or array messages the wall is null, and
        // acceptsWall(null) alone decides whether they pass.
        val wall = json?.get("wall")?.takeIf { it.isJsonPrimitive }?.asString
        // A refused message reaches nobody, not even asObservable, and its state is not kept.
        if (!acceptsWall(wall)) return
        // The state string is matched against the enum names ignoring case, so "off" or "Off" both
        // give OFF. An unknown state changes nothing.
        json?.get("state")?.takeIf { it.isJsonPrimitive }?.asString?.let { state ->
            LiveStreamStateDto.values().firstOrNull { it.name.equals(state, ignoreCase = true) }?.let {
                liveStreamState = it
                // The name is also saved through LocalDataStorage, while getLiveStreamState
                // returns only the in-memory value.
                localDataStorage.saveStreamState(it.name)
            }
        }
        // A JSON string is passed unquoted, so "hi" becomes hi. Objects and arrays go as their
        // JSON text, such as {"a":1}.
        val text = if (message.isJsonPrimitive) message.asString else message.toString()
        // Null when this channel name was never resolved through nameOf or registered by the named
        // or chat join methods.
        val kind = channelName?.let { kinds[it] }
        // The chat listeners read chat messages: they hear the chat channel only, not the stream's
        // control messages or the updates.
        if (kind == ChannelDto.CHAT) {
            listeners.forEach { it.onEvent(text) }
            receivers.forEach { (it as? ChatListener)?.onEvent(text) }
        }
        // Every accepted message goes out here whatever its channel, even one with no known kind.
        messages.onNext(text)
        // Without a kind no intent can be built, so such a message stops here.
        kind ?: return
        val method = methodOf(kind, json) ?: return
        // One intent instance is handed to every receiver, with the success extra always true.
        val intent = Intent(MessagingServiceMethodsDto.BROADCAST_PUBNUB_INTENT)
                .putExtra(MessagingServiceMethodsDto.BROADCAST_PUBNUB_CHANNEL, kind)
                .putExtra(MessagingServiceMethodsDto.BROADCAST_PUBNUB_METHOD, method)
                .putExtra(MessagingServiceMethodsDto.BROADCAST_PUBNUB_MESSAGE, text)
                .putExtra(MessagingServiceMethodsDto.BROADCAST_PUBNUB_SUCCESS, true)
        // onReceive is called directly on the PubNub callback thread, not sent as a system
        // broadcast, so only receivers handed to this class see it.
        receivers.forEach { (it as? BroadcastReceiver)?.onReceive(context, intent) }
    }

    /**
     * A control message's method follows its action; a chat message, a preview card and an update
     * (the id of a new message) are received.
     */
    private fun methodOf(kind: ChannelDto, json: com.google.gson.JsonObject?): MessageMethodsDto? = when (kind) {
        // The action is read only when it is a JSON primitive. An action not listed below gives no
        // method, so no intent is sent.
        ChannelDto.CONTROL, ChannelDto.CONTROL_V2 -> when (ControlChannelActionDto.create(json?.get("action")?.takeIf { it.isJsonPrimitive }?.asString)) {
            ControlChannelActionDto.PREPARING_STREAM -> MessageMethodsDto.CONTROL_PREPARING_STREAM
            ControlChannelActionDto.BEGIN_STREAM -> MessageMethodsDto.CONTROL_BEGIN_STREAM
            ControlChannelActionDto.STREAMING -> MessageMethodsDto.CONTROL_STREAMING
            ControlChannelActionDto.END_STREAM -> MessageMethodsDto.CONTROL_END_STREAM
            ControlChannelActionDto.FINISHED_STREAM -> MessageMethodsDto.CONTROL_FINISHED_STREAM
            ControlChannelActionDto.RESTARTED_STREAM -> MessageMethodsDto.CONTROL_RESTARTEDSTREAMING
            ControlChannelActionDto.STREAM_VIEWERS -> MessageMethodsDto.CONTROL_STREAM_VIEWERS
            else -> null
        }
        // Chat and update messages share one method, so receivers tell them apart only by the
        // channel extra.
        ChannelDto.CHAT, ChannelDto.UPDATES -> MessageMethodsDto.CHAT_RECEIVE
        ChannelDto.PREVIEW_CARD -> MessageMethodsDto.PREVIEW_CARD_RECEIVE
        else -> null
    }

    /**
     * Both control channels are joined in one subscribe call. If neither name is configured,
     * nothing happens.
     */
    override fun connect() {
        subscribe(listOfNotNull(nameOf(ChannelDto.CONTROL), nameOf(ChannelDto.CONTROL_V2)))
    }

    /**
     * Leaves every channel but keeps the client and its callback, unlike release.
     */
    override fun disconnect() {
        pubNub?.unsubscribeAll()
    }

    /**
     * Joins the live channel and sends the text on it: the broadcaster's stream controller sends its
     * control messages so (the JSON of a control message goes as that JSON, other text as a string),
     * and the go-live check the group's name on the live stream channel.
     */
    override fun joinLiveChannel(channel: ChannelDto, message: String) {
        // An unnamed channel ends the call before anything is joined or sent, and an empty message
        // only joins.
        val name = nameOf(channel) ?: return
        subscribe(listOf(name))
        if (message.isEmpty()) return
        // Text whose first non-blank character is an opening brace is parsed and sent as a JSON
        // object; any other text, such as hello, goes as a string. Gson throws for text that
        // starts with a brace but is not valid JSON.
        val payload: Any = if (message.trimStart().startsWith("{")) com.google.gson.JsonParser.parseString(message) else message
        // The publish result is not inspected, so a failed publish is not reported to the caller.
        pubNub().publish().channel(name).message(payload).async(object : PNCallback<com.pubnub.api.models.consumer.PNPublishResult>() {
            override fun onResponse(result: com.pubnub.api.models.consumer.PNPublishResult?, status: PNStatus) {
            }
        })
    }

    /**
     * Behaves exactly like subscribeToChannel.
     */
    override fun joinChannel(channel: ChannelDto) {
        subscribe(listOfNotNull(nameOf(channel)))
    }

    override fun subscribeToChannel(channel: ChannelDto) {
        subscribe(listOfNotNull(nameOf(channel)))
    }

    /**
     * Behaves exactly like leaveChannel; nameOf even refreshes the kinds entry while leaving.
     */
    override fun unsubscribeFromChannel(channel: ChannelDto) {
        unsubscribe(listOfNotNull(nameOf(channel)))
    }

    override fun leaveChannel(channel: ChannelDto) {
        unsubscribe(listOfNotNull(nameOf(channel)))
    }

    /**
     * Leaves every channel and lets PubNub go; the next use connects anew.
     */
    override fun release() {
        // The callback is removed before unsubscribing and destroying. listeners, receivers and
        // kinds survive, so they apply to the next client.
        pubNub?.let {
            it.removeListener(subscribeCallback)
            it.unsubscribeAll()
            it.destroy()
        }
        pubNub = null
    }

    /**
     * Stops listening on the named channel (channelName is the channel's full name).
     */
    override fun unsubscribeFromNamedChannel(channelName: String, kind: ChannelDto) {
        unsubscribe(listOf(channelName))
    }

    /**
     * Starts listening on the named channel (channelName is the channel's full name).
     */
    override fun subscribeToNamedChannel(channelName: String, kind: ChannelDto) {
        // The kind is recorded before subscribing so the first message on this name is already
        // classified.
        kinds[channelName] = kind
        subscribe(listOf(channelName))
    }

    /**
     * How many are on the channel now, once.
     */
    override fun getChannelViewers(channel: ChannelDto): Observable<Int> = occupancy(nameOf(channel))

    /**
     * How many are on the channel's presence channel now, once.
     */
    override fun getPresenceOccupancy(channel: ChannelDto): Observable<Int> = occupancy(nameOf(ChannelDto.PRESENCE) ?: nameOf(channel))

    private fun occupancy(name: String?): Observable<Int> {
        // With no name, 0 is emitted at once and no request is made.
        name ?: return Observable.just(0)
        // Each subscription sends its own hereNow request and emits either one count then
        // completion, or an error.
        return Observable.create { emitter ->
            pubNub().hereNow().channels(listOf(name)).async(object : PNCallback<PNHereNowResult>() {
                override fun onResponse(result: PNHereNowResult?, status: PNStatus) {
                    if (status.isError || result == null) {
                        emitter.onError(RuntimeException("hereNow failed for $name"))
                    } else {
                        emitter.onNext(result.totalOccupancy)
                        emitter.onComplete()
                    }
                }
            })
        }
    }

    override fun addListener(listener: ChatListener) {
        // Adding the same listener twice keeps one entry, so it is not called twice per message.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: ChatListener) {
        listeners.remove(listener)
    }

    /**
     * A ChatListener goes to listeners; anything else is kept in receivers, where only
     * BroadcastReceivers are called.
     */
    override fun addListener(listener: Any) {
        if (listener is ChatListener) {
            addListener(listener)
        } else if (!receivers.contains(listener)) {
            receivers.add(listener)
        }
    }

    override fun removeListener(listener: Any) {
        if (listener is ChatListener) {
            removeListener(listener)
        } else {
            receivers.remove(listener)
        }
    }

    /**
     * Leaves the channel and joins it again, so that its latest state is received anew.
     */
    override fun refreshChannel(channel: ChannelDto) {
        // If no client exists yet, the unsubscribe does nothing and the subscribe creates one.
        val name = nameOf(channel) ?: return
        unsubscribe(listOf(name))
        subscribe(listOf(name))
    }

    /**
     * Starts as OFF in each instance and changes only when deliver sees a matching state.
     */
    override fun getLiveStreamState(): LiveStreamStateDto = liveStreamState

    /**
     * Joins the chat channel and hands its recent history to the callback, oldest first.
     */
    override fun joinChatChannel(channelName: String, isPaidStream: Boolean, callback: ChatRepository.HistoryCallback) {
        // Registered as CHAT so deliver passes this channel's messages to the chat listeners.
        kinds[channelName] = ChannelDto.CHAT
        subscribe(listOf(channelName))
        pubNub().history().channel(channelName).count(HISTORY_COUNT).async(object : PNCallback<PNHistoryResult>() {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                // On an error or a null result the callback is never called. Null entries are
                // dropped, and string entries are unquoted like live messages.
                if (!status.isError && result != null) {
                    callback.onHistory(channelName, result.messages.mapNotNull { item ->
                        item.entry?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
                    })
                }
            }
        })
    }

    /**
     * The chat session's heartbeat, which keeps the session of this id open.
     */
    override fun sendChatHeartbeat(sessionId: Long): Observable<Either<BasicError, Boolean>> = chatService.sendChatHeartbeat(sessionId)

    /**
     * The body is wrapped in a ChatMessageRequestDto for the given stream id.
     */
    override fun sendLiveChatMessage(streamId: Long, body: String): Observable<Either<BasicError, Boolean>> =
            chatService.sendChatMessage(streamId, ChatMessageRequestDto(body))

    /**
     * The same subject is returned each time, and nothing here completes it.
     */
    override fun asObservable(): Observable<String> = messages

    override fun createChatSession(): Observable<Either<BasicError, ChatSessionResponseDto>> = chatService.createChatSession()

    /**
     * A receiver handed over is listened to from now on.
     */
    override fun onSuccess(t: Any) {
        addListener(t)
    }

    /**
     * A receiver handed back is no longer listened to.
     */
    override fun onError(t: Any) {
        removeListener(t)
    }

    companion object {
        /**
         * At most this many history messages are requested per chat join.
         */
        private const val HISTORY_COUNT = 50
    }
}
