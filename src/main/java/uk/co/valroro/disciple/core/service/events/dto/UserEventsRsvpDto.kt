package uk.co.valroro.disciple.core.service.events.dto

/**
 * The account's own answers to the asked events.
 */
class UserEventsRsvpDto(val rsvps: List<UserEventRsvpDto> = emptyList())
