/*
 * The account's answer to one event, matched to that event by eventId.
 */
package uk.co.valroro.disciple.core.service.events.dto

class UserEventRsvpDto(
        val eventId: Long,
        val value: RsvpValue
)
