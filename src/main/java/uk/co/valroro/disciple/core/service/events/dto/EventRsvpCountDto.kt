/*
 * The going count for the event with eventId.
 */
package uk.co.valroro.disciple.core.service.events.dto

class EventRsvpCountDto(
        val eventId: Long,
        val goingCount: Int
)
