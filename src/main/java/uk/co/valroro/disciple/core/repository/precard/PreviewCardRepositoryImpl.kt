/*
 * Passes subscribe and unsubscribe calls to a MessagingService, logging each one under the class
 * tag first. The type parameter T only parameterises the messaging service and is not otherwise
 * used here.
 */
package uk.co.valroro.disciple.core.repository.precard

import w.a.b.l.d.b.logging.Logger2 as DiscipleLogger
import uk.co.valroro.disciple.core.service.messaging.MessagingService
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto

internal class PreviewCardRepositoryImpl<T> (
        private val discipleLogger: DiscipleLogger,
        private val messagingService: MessagingService<T>
) : PreviewCardRepository {
    /**
     * Logs the channel name and the channel before subscribing to the named channel.
     */
    override fun subscribeToChannel(channelName: String, channel : ChannelDto) {
        discipleLogger.info(TAG, "subscribe $channelName $channel")
        messagingService.subscribeToNamedChannel(channelName, channel)
    }

    override fun unsubscribe(channelName: String, channel : ChannelDto) {
        // Only the channel name is logged here, while subscribe also logs the channel.
        discipleLogger.info(TAG, "unsubscribe $channelName")
        messagingService.unsubscribeFromNamedChannel(channelName, channel)
    }

    companion object {
        private const val TAG = "PreviewCardRepositoryImpl"
    }
}
