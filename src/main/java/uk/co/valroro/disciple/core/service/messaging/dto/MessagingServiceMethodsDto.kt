/*
 * Holds string constants for broadcast extras and stream control messages; there is no logic here,
 * only names.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

class MessagingServiceMethodsDto {
    companion object {
        const val BROADCAST_PUBNUB_INTENT = "pubnub"
        const val BROADCAST_PUBNUB_MESSAGE = "message"
        const val BROADCAST_PUBNUB_CHANNEL = "channel"
        const val BROADCAST_PUBNUB_METHOD = "method"
        const val BROADCAST_PUBNUB_SUCCESS = "success"

        const val PREPARING_STREAM = "PreparingStream"
        /**
         * These values differ from the ControlChannelActionDto serial names, for example
         * BeginStreaming here against BeginStream there.
         */
        const val BEGIN_STREAMING = "BeginStreaming"
        const val FINISHED_STREAMING = "FinishedStreaming"
        /**
         * The trailing pipe is part of the value, so any match or join using it includes that
         * separator.
         */
        const val STREAMING = "Streaming|"
        const val END_STREAM = "EndStream"
        const val VIEWERS = "Viewers:"
    }
}
