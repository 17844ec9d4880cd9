/*
 * Defines the events sent over the in-app bus: an account update with no data, a channel change
 * that carries its messaging method, text and enabled flag, and an unknown case.
 */
package app.events

import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto
import uk.co.valroro.disciple.core.service.messaging.dto.MessageMethodsDto

sealed class InAppEvent {
    object UpdateAccount : InAppEvent()
    class ChannelEvent(
            val channel: ChannelDto,
            val method: MessageMethodsDto,
            val message1: String,
            val isEnabled: Boolean
    ) : InAppEvent()
    /**
     * Unknown is a class, not an object, so each instance is a separate object.
     */
    class Unknown() : InAppEvent()
}
