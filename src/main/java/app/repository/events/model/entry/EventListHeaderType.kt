package app.repository.events.model.entry

/**
 * Names the two event list headers; these names serve as header row ids.
 */
enum class EventListHeaderType {
    UPCOMING_HEADER,
    PAST_HEADER
}
