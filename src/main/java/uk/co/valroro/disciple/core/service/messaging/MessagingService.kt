package uk.co.valroro.disciple.core.service.messaging

/**
 * The live channel service under the name the preview card repository uses.
 */
typealias MessagingService<T> = app.chat2.LiveChannelService<T>
