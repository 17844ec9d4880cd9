/*
 * Turns channel events into listener calls. onChannelEvent logs each event and posts it through
 * the handler with no delay, and dispatch then routes it by channel. A control event first pushes
 * a new state into a replaying subject when its method maps to a stream type, then fires the
 * matching stream or chat listener call. Streaming events also need a stream id parsed from the
 * message JSON and an address from hdUrlResolver before onStreamReady is called. Chat events
 * report a change of the enabled flag before any message is passed on. The state subject and the
 * last chat flag are the only state kept between events.
 */
package app.livestream.listener

import app.events.InAppEvent
import app.livestream.listener.model.status.StreamStateInfo
import app.livestream.listener.model.status.StreamType
import app.scheduler.DelayedRunner
import app.scheduler.MainThreadDelayedRunner
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.MessageMethodsDto
import w.a.b.l.d.b.logging.Logger2
import w.a.b.l.d.b.logging.PaperTrailLogger

/**
 * What a live-stream broadcast receiver does with the channel events that it gets: control
 * messages move the stream state (kept for observeState) and reach the stream listener, with the
 * stream's HD address looked up by its id; chat, preview-card and update messages go to their own
 * listeners. Listeners that a caller leaves out ignore their events.
 */
class BroadcastReceiverConfig @JvmOverloads constructor(
        val logger: Logger2,
        val hdUrlResolver: (String) -> String?,
        val streamListener: StreamListener = nullStreamListener(),
        val previewListener: PreviewListener = nullPreviewListener(),
        val updateListener: UpdateListener = nullUpdateListener(),
        val chatListener: ChatListener = nullChatListener(),
        val handler: DelayedRunner = MainThreadDelayedRunner(),
        val papertrailLogger: PaperTrailLogger
) {

    /**
     * BehaviorSubject keeps the latest value, so observers that subscribe late still get the
     * current state; nothing here completes it.
     */
    private val state = BehaviorSubject.create<StreamStateInfo>()

    /**
     * Null until the first chat event, so that event always reports its flag. After that only
     * changes are reported; for example, flags true, true, false call onEnabledChanged twice.
     */
    private var chatEnabled: Boolean? = null

    /**
     * The stream states that the control messages lead to; a new subscriber gets the latest.
     */
    fun observeState(): Observable<StreamStateInfo> = state

    /**
     * Called on the receiver's thread; the listeners are called on the main thread through the
     * handler, in the order the events came.
     */
    fun onChannelEvent(event: InAppEvent.ChannelEvent) {
        logger.debug(TAG, "${event.channel} ${event.method}: ${event.message1}")
        handler.schedule({ dispatch(event) }, 0L)
    }

    private fun dispatch(event: InAppEvent.ChannelEvent) {
        // Events on any other channel are logged and dropped.
        when (event.channel) {
            ChannelDto.CONTROL_V2 -> onControl(event.method, event.message1)
            ChannelDto.CHAT -> onChat(event.method, event.message1, event.isEnabled)
            ChannelDto.PREVIEW_CARD -> previewListener.onPreviewData(event.message1)
            ChannelDto.UPDATES -> updateListener.onUpdate(event.message1)
            else -> logger.info(TAG, "ignored event on ${event.channel}")
        }
    }

    private fun onControl(method: MessageMethodsDto, message: String) {
        // The state is published before any listener runs, so state observers see LIVE even when
        // the stream id or the address lookup below fails.
        val type = streamTypeFor(method)
        if (type != null) {
            state.onNext(StreamStateInfo(type, message))
        }
        when (method) {
            // Both streaming methods need an id and a resolved address. If either is missing the
            // listener is not told, but the state has already moved to LIVE.
            MessageMethodsDto.CONTROL_STREAMING, MessageMethodsDto.CONTROL_RESTARTEDSTREAMING -> {
                val streamId = streamIdOf(message)
                if (streamId == null) {
                    logger.info(TAG, "stream message without a stream id: $message")
                } else {
                    // This is logged once an id is found and before the address lookup, so streams
                    // whose address cannot be found still appear in this log.
                    papertrailLogger.logLiveStream(streamId, method.name)
                    val url = hdUrlResolver(streamId)
                    if (url == null) {
                        logger.info(TAG, "no stream address for $streamId")
                    } else {
                        streamListener.onStreamReady(url, streamId)
                    }
                }
            }
            MessageMethodsDto.CONTROL_BEGIN_STREAM -> streamListener.onStreamStarted()
            MessageMethodsDto.CONTROL_END_STREAM, MessageMethodsDto.CONTROL_FINISHED_STREAM ->
                streamListener.onStreamStopped()
            // A connection on the control channel starts the chat listener, not the stream
            // listener.
            MessageMethodsDto.CONTROL_CONNECTED -> chatListener.onStart()
            // These methods only log. PREPARING_STREAM has already set STANDBY above.
            MessageMethodsDto.CONTROL_PREPARING_STREAM, MessageMethodsDto.CONTROL_STREAM_VIEWERS,
            MessageMethodsDto.CONTROL_DISCONNECTED -> logger.log(TAG, method, message)
            else -> logger.info(TAG, "ignored control method $method")
        }
    }

    private fun onChat(method: MessageMethodsDto, message: String, enabled: Boolean) {
        // The flag is checked before the method, so even a chat method that is then ignored can
        // report a change.
        if (chatEnabled != enabled) {
            chatEnabled = enabled
            chatListener.onEnabledChanged(enabled)
        }
        when (method) {
            MessageMethodsDto.CHAT_RECEIVE, MessageMethodsDto.CHAT_SEND -> chatListener.onMessage(message)
            else -> logger.info(TAG, "ignored chat method $method")
        }
    }

    /**
     * For example, CONTROL_PREPARING_STREAM gives STANDBY, while CONTROL_CONNECTED gives null and
     * leaves the state unchanged.
     */
    private fun streamTypeFor(method: MessageMethodsDto): StreamType? = when (method) {
        MessageMethodsDto.CONTROL_BEGIN_STREAM, MessageMethodsDto.CONTROL_PREPARING_STREAM -> StreamType.STANDBY
        MessageMethodsDto.CONTROL_STREAMING, MessageMethodsDto.CONTROL_RESTARTEDSTREAMING -> StreamType.LIVE
        MessageMethodsDto.CONTROL_END_STREAM, MessageMethodsDto.CONTROL_FINISHED_STREAM -> StreamType.OFF
        else -> null
    }

    /**
     * The control messages are the JSON that ControlChannelDto.serialize writes; the id is under
     * "stream_id".
     */
    private fun streamIdOf(message: String): String? = try {
        // On malformed text Gson throws JsonSyntaxException, a RuntimeException, which is caught
        // below.
        val json = JsonParser().parse(message)
        // A message that is not an object, a missing key or a JSON null all give null; for
        // example, [1] or {"stream_id":null}.
        if (json.isJsonObject && json.asJsonObject.has("stream_id") && !json.asJsonObject.get("stream_id").isJsonNull) {
            // A number gives its text, so 42 becomes "42".
            json.asJsonObject.get("stream_id").asString
        } else {
            null
        }
    } catch (e: RuntimeException) {
        // Catching RuntimeException also covers asString failing on a nested value.
        logger.info(TAG, "unreadable control message: $message")
        null
    }

    private companion object {
        const val TAG = "BroadcastReceiverConfig"
    }
}
