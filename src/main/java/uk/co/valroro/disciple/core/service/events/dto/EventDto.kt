package uk.co.valroro.disciple.core.service.events.dto

import org.joda.time.DateTime
import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto

/**
 * An event as the server sends it; text fields may be missing.
 */
class EventDto(
        val id: Long,
        val location: String?,
        val title: String?,
        val eventType: EventTypeDto?,
        val at: DateTime?,
        val description: String?,
        val ticketUrl: String?,
        val images: List<CommonImageVersionsDto> = emptyList(),
        val buttons: List<EventButtonDto> = emptyList(),
        val rsvpable: Boolean,
        val venue: String?,
        val hasTime: Boolean
)
