/*
 * Builds the values of a chat-message event and passes them to the injected event tracker.
 */
package app.trackers

import javax.inject.Inject

/**
 * Tracks what viewers do in a live stream's chat, as events of the app's event tracker.
 */
class LiveStreamTracker @Inject constructor(val tracker: AppComponentSettings) {

    /**
     * A chat message was sent while the stream with this id (null: between streams) was on.
     */
    fun trackChatMessageSent(streamId: String?) {
        val values = linkedMapOf<String, Any>()
        // A null id leaves the key out instead of logging a null, so the event then carries an
        // empty map.
        if (streamId != null) {
            values[KEY_STREAM_ID] = streamId
        }
        tracker.logEvent(CHAT_MESSAGE_SENT_EVENT, values)
    }

    companion object {
        const val CHAT_MESSAGE_SENT_EVENT = "live_chat_message_sent"
        const val KEY_STREAM_ID = "stream_id"
    }
}
