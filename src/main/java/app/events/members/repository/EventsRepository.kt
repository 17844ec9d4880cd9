/*
 * Declares the event data operations: fetch one event, observe a paged event list, send an RSVP
 * answer and clear. Results come as Observables, and single-event calls wrap a BasicError or an
 * Event2 in an Either.
 */
package app.events.members.repository

import app.list.EndlessList
import app.repository.events.model.entry.EventListEntry
import app.repository.events.model.entry.EventRsvp
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2

interface EventsRepository {

    fun getEvent(id: String): Observable<Either<BasicError, Event2>>

    fun observeEvents(): Observable<EndlessList<EventListEntry>>

    fun rsvpEvent(eventId: String, answer: EventRsvp): Observable<Either<BasicError, Event2>>

    fun clear()

}
