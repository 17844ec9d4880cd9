/*
 * A plain list of events, with no paging data.
 */
package uk.co.valroro.disciple.core.service.events.dto

class EventsDto(val events: List<EventDto> = emptyList())
