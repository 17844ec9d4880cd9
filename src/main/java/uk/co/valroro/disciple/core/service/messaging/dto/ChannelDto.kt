/*
 * Enumerates the channel kinds that the messaging code subscribes to or publishes on.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The PubNub channels the app listens or sends on; the names of the first five come from
 * PubnubChannelNamesDto.
 */
enum class ChannelDto {
    CONTROL,
    CONTROL_V2,
    CHAT,
    PRESENCE,
    LIVESTREAM,
    PREVIEW_CARD,
    UPDATES
}
