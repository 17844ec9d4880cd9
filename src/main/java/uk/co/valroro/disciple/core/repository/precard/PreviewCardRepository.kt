/*
 * Declares subscribing to and unsubscribing from a channel identified by both a name and a
 * ChannelDto.
 */
package uk.co.valroro.disciple.core.repository.precard

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

interface PreviewCardRepository {
    fun subscribeToChannel(channelName: String, channel : ChannelDto)
    fun unsubscribe(channelName: String, channel : ChannelDto)
}
