/*
 * Loads future and past events in parallel, then fills each event's going count and the user's
 * answer from two more parallel calls. The results are kept in a map by id that rsvpEvent and
 * observeEvents read. observeEvents emits the held events first as not ready, then the loaded list
 * grouped into upcoming and past sections. rsvpEvent updates the held event locally and falls back
 * to getEvent when the event was never loaded.
 */
package app.shared.base.domain.core.repository.events

import app.events.api.EventService
import app.events.members.repository.EventsRepository
import app.list.EndlessList
import app.repository.events.converters.EventsConverters
import app.repository.events.model.entry.EventListEntry
import app.repository.events.model.entry.EventRsvp
import either.Either
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.events.model.entity.Event2
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto
import uk.co.valroro.model.EventDirection

/**
 * The events list: the events to come under an upcoming header, then the past ones under a past
 * header, each with its going count and the user's answer. The events loaded are kept, so an
 * answer can be applied to the event the screen shows.
 */
class EventsRepositoryImpl(private val eventService: EventService) : EventsRepository {

    /**
     * Keyed by event id and kept in insertion order, so entries() built from it keeps the load
     * order.
     */
    private val events = LinkedHashMap<String, Event2>()

    override fun getEvent(id: String): Observable<Either<BasicError, Event2>> =
            eventService.getEvent(id)
                    .subscribeOn(Schedulers.io())
                    .flatMap { result ->
                        result.fold<Observable<Either<BasicError, Event2>>>(
                                { Observable.just(Either.Left(it)) },
                                { dto ->
                                    withAnswers(listOf(EventsConverters.toEvent(dto.event))).map { loaded ->
                                        loaded.forEach { events[it.id] = it }
                                        // withAnswers was given exactly one event and returns the
                                        // same list, so first() always finds it.
                                        Either.Right(loaded.first())
                                    }
                                })
                    }

    /**
     * Not ready first, then the list; a failed load gives the error with the events held so far.
     */
    override fun observeEvents(): Observable<EndlessList<EventListEntry>> {
        // Taken once when observeEvents is called, so the not-ready and error lists show the
        // events held at that moment.
        val held = entries(events.values.toList())
        // zip waits for both directions and pairs their single answers into one list.
        return Observable.zip(
                eventService.getEvents(directionName(EventDirection.FUTURE)),
                eventService.getEvents(directionName(EventDirection.PAST)),
                io.reactivex.functions.BiFunction<Either<BasicError, uk.co.valroro.disciple.core.service.events.dto.EventsDto>, Either<BasicError, uk.co.valroro.disciple.core.service.events.dto.EventsDto>, Pair<Either<BasicError, uk.co.valroro.disciple.core.service.events.dto.EventsDto>, Either<BasicError, uk.co.valroro.disciple.core.service.events.dto.EventsDto>>> { future, past -> Pair(future, past) })
                .subscribeOn(Schedulers.io())
                .flatMap { (future, past) ->
                    val error = (future as? Either.EitherLeft)?.a ?: (past as? Either.EitherLeft)?.a
                    // If both calls fail, the future call's error is reported. Either failure
                    // means no list is built; for example, a failure of the past call alone still
                    // shows only the held events.
                    if (error != null) {
                        Observable.just<EndlessList<EventListEntry>>(EndlessList.Error(held, error))
                    } else {
                        // Future events come before past ones here, and entries() later splits
                        // them by time frame.
                        val all = ((future as Either.Right).b.events + (past as Either.Right).b.events).map { EventsConverters.toEvent(it) }
                        withAnswers(all).map<EndlessList<EventListEntry>> { loaded ->
                            events.clear()
                            // The map was just emptied, so events the server no longer returns
                            // stop being held.
                            loaded.forEach { events[it.id] = it }
                            EndlessList.Ready(entries(loaded))
                        }
                    }
                }
                .startWith(EndlessList.NotReady<EventListEntry>(held))
    }

    /**
     * Sends the answer; the event comes back carrying it, with the going count moved when the
     * answer changes between going and not.
     */
    override fun rsvpEvent(eventId: String, answer: EventRsvp): Observable<Either<BasicError, Event2>> =
            eventService.rsvpEvent(eventId, EventsConverters.toEventRsvpRequest(answer))
                    .subscribeOn(Schedulers.io())
                    .flatMap { result ->
                        result.fold<Observable<Either<BasicError, Event2>>>(
                                { Observable.just(Either.Left(it)) },
                                {
                                    val known = events[eventId]
                                    if (known == null) {
                                        // An event that was never loaded is fetched whole, which
                                        // also stores it in the map.
                                        getEvent(eventId)
                                    } else {
                                        val updated = known.withRsvp(answer)
                                        // Moving to going from any other answer adds one, so 7
                                        // becomes 8. Moving from going to another answer removes
                                        // one, floored at 0. Going to going leaves the count as it
                                        // was.
                                        if (known.rsvp != EventRsvp.going && answer == EventRsvp.going) updated.goingCount = known.goingCount + 1
                                        if (known.rsvp == EventRsvp.going && answer != EventRsvp.going) updated.goingCount = maxOf(0, known.goingCount - 1)
                                        // Later answers compare against this stored event.
                                        events[eventId] = updated
                                        Observable.just(Either.Right(updated))
                                    }
                                })
                    }

    override fun clear() {
        events.clear()
    }

    /**
     * The events with their going counts and the user's answers; when either lookup fails the
     * events come without them.
     */
    private fun withAnswers(loaded: List<Event2>): Observable<List<Event2>> {
        // No events means no lookups; the empty list is returned as is.
        if (loaded.isEmpty()) {
            return Observable.just(loaded)
        }
        // Ids that are not numbers are left out of the lookups, so those events keep the counts
        // and answers they were loaded with.
        val ids = loaded.mapNotNull { it.id.toLongOrNull() }.toLongArray()
        return Observable.zip(
                eventService.getEventsRsvp(ids),
                eventService.getUserEventsRsvp(ids),
                io.reactivex.functions.BiFunction<Either<BasicError, EventsRsvpDto>, Either<BasicError, UserEventsRsvpDto>, List<Event2>> { counts, answers ->
                    counts.fold({ }, { dto -> dto.rsvps.forEach { count -> loaded.firstOrNull { it.id == count.eventId.toString() }?.goingCount = count.goingCount } })
                    // Each lookup fills only the events it names, and a failed lookup leaves its
                    // field as loaded. The answer is matched to EventRsvp by name with valueOf, so
                    // the server value's name must be an EventRsvp name.
                    answers.fold({ }, { dto -> dto.rsvps.forEach { answer -> loaded.firstOrNull { it.id == answer.eventId.toString() }?.rsvp = EventRsvp.valueOf(answer.value.name) } })
                    // The same list objects are returned, changed in place.
                    loaded
                })
    }

    private fun entries(loaded: List<Event2>): List<EventListEntry> {
        // Any time frame other than FUTURE counts as past.
        val (future, past) = loaded.partition { it.timeFrame == app.repository.events.model.timeframe.TimeFrame.FUTURE }
        val list = ArrayList<EventListEntry>()
        // A section with no events gets no header, so an empty load gives an empty list.
        if (future.isNotEmpty()) {
            list.add(EventListEntry.UpcomingHeader())
            future.forEach { list.add(EventListEntry.EventEntry(it)) }
        }
        if (past.isNotEmpty()) {
            list.add(EventListEntry.PastHeader())
            past.forEach { list.add(EventListEntry.EventEntry(it)) }
        }
        return list
    }

    /**
     * For example, FUTURE becomes "future", the direction string the events call takes.
     */
    private fun directionName(direction: EventDirection): String = direction.name.lowercase()
}
