/*
 * Maps control channel action names to enum values and back again.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

enum class ControlChannelActionDto (val serialName: String){
    PREPARING_STREAM("PreparingStream"),
    BEGIN_STREAM("BeginStream"),
    FINISHED_STREAM("FinishedStream"),
    STREAMING("Streaming"),
    END_STREAM("EndStream"),
    STREAM_VIEWERS("StreamViewers"),
    RESTARTED_STREAM("RestartedStream"),
    INVALID("invalid");

    fun serialize(): String = serialName

    companion object {
        /**
         * Matches str exactly, with case, against serialName; null or unknown strings give null
         * rather than INVALID, so only the exact text invalid yields INVALID.
         */
        fun create(str: String?): ControlChannelActionDto? =
                values().find { it.serialName == str }

    }
}
