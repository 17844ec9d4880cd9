/*
 * Contract for listening to link-preview channels; each call takes the channel's name and its
 * ChannelDto.
 */
package repository.preview

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

/**
 * Listens on the channel where the server publishes the preview card of a link, while a link
 * preview is being made.
 */
interface PreviewChannelRepository {
    fun subscribe(channelName: String, channel: ChannelDto)
    fun unsubscribe(channelName: String, channel: ChannelDto)
}
