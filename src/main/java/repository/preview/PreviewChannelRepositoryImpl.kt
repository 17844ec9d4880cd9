/*
 * Implements PreviewChannelRepository by passing both calls, unchanged, to a
 * PreviewCardRepositoryImpl it builds from the given logger and messaging service.
 */
package repository.preview

import app.chat2.LiveChannelService
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepository
import uk.co.valroro.disciple.core.repository.precard.PreviewCardRepositoryImpl
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import w.a.b.l.d.b.logging.Logger2

/**
 * Subscribes and unsubscribes through the preview card repository, which logs each step and
 * starts or stops the channel on the messaging service.
 */
class PreviewChannelRepositoryImpl<T>(
        logger: Logger2,
        messagingService: LiveChannelService<T>
) : PreviewChannelRepository {

    /**
     * Built once per instance, so subscribe and unsubscribe reach the same card repository.
     */
    private val previewCards: PreviewCardRepository = PreviewCardRepositoryImpl(logger, messagingService)

    override fun subscribe(channelName: String, channel: ChannelDto) {
        previewCards.subscribeToChannel(channelName, channel)
    }

    override fun unsubscribe(channelName: String, channel: ChannelDto) {
        previewCards.unsubscribe(channelName, channel)
    }
}
