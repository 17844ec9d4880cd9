package app.repository.events.model.entry

/**
 * RSVP answers, sent as RsvpValue by matching constant name.
 */
enum class EventRsvp { going, not_going, interested }
