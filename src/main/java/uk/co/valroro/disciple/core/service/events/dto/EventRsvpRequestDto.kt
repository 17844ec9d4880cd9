/*
 * Holds the one RsvpValue that makes up an event RSVP request.
 */
package uk.co.valroro.disciple.core.service.events.dto

class EventRsvpRequestDto(val value: RsvpValue)
