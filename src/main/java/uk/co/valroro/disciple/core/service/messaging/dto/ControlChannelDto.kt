/*
 * Builds and serializes the control-channel messages that mark each step of a stream's lifecycle.
 * Each companion factory pairs one lifecycle step with its ControlChannelActionDto value.
 * serialize then turns the message into one flat JSON object that is ready to publish.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

import com.google.gson.JsonObject

/**
 * A message on the control channel telling the stream's viewers what the streamer is doing.
 */
class ControlChannelDto(
        val action: ControlChannelActionDto,
        val channel: String?,
        val streamId: String?
) {
    /**
     * The JSON text that is published, e.g. {"action":"BeginStream","channel":"c","stream_id":"42"}.
     */
    fun serialize(): String {
        // Gson's addProperty stores a null String as JSON null, so a missing channel or stream id
        // is written as null rather than left out.
        val json = JsonObject()
        // The action's wire text comes from ControlChannelActionDto.serialize, not from this
        // class.
        json.addProperty("action", action.serialize())
        json.addProperty("channel", channel)
        json.addProperty("stream_id", streamId)
        return json.toString()
    }

    /**
     * Each factory fixes only the action; channel and stream id pass through unchanged and may be
     * null.
     */
    companion object {
        fun preparingStream(channel: String?, streamId: String?) =
                ControlChannelDto(ControlChannelActionDto.PREPARING_STREAM, channel, streamId)

        fun beginStream(channel: String?, streamId: String?) =
                ControlChannelDto(ControlChannelActionDto.BEGIN_STREAM, channel, streamId)

        fun streamingStream(channel: String?, streamId: String?) =
                ControlChannelDto(ControlChannelActionDto.STREAMING, channel, streamId)

        fun endStream(channel: String?, streamId: String?) =
                ControlChannelDto(ControlChannelActionDto.END_STREAM, channel, streamId)

        fun finishedStream(channel: String?, streamId: String?) =
                ControlChannelDto(ControlChannelActionDto.FINISHED_STREAM, channel, streamId)
    }
}
