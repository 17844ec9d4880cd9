package uk.co.valroro.disciple.core.service.events.dto

/**
 * The answer to an event invitation; the constant names are the JSON values and match EventRsvp.
 */
enum class RsvpValue { going, not_going, interested }
