package uk.co.valroro.disciple.core.service.events.dto

/**
 * The going counts of the asked events.
 */
class EventsRsvpDto(val rsvps: List<EventRsvpCountDto> = emptyList())
