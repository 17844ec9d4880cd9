package app.repository.events.model.entry

import app.kernel.value.Identifiable
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2

/**
 * Rows of an event list: two header rows whose ids are the fixed header type names, and event rows
 * keyed by the event's own id with an optional mutable note.
 */
sealed class EventListEntry(override val id: String) : Identifiable {

    class UpcomingHeader() : EventListEntry(id = EventListHeaderType.UPCOMING_HEADER.name)
    class PastHeader() : EventListEntry(id = EventListHeaderType.PAST_HEADER.name)
    class EventEntry(val event: Event2, var note: String? = null) : EventListEntry(id = event.id)
}
