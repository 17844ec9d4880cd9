/*
 * Implements EventService by handing each call to the injected EventsServiceRetrofit and passing
 * the returned Observable through setupRetrofitEndpoint. Every emitted value therefore arrives as
 * Either.Right, and a stream error arrives as an Either.EitherLeft holding a BasicError with code
 * -2. No state is kept beyond the retrofit instance, so the methods can be called in any order.
 */
package w.a.b.l.c.c.events

import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.backend.service.events.EventsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint
import either.Either
import app.events.api.EventService

class EventsServiceImpl(
    val retrofit: EventsServiceRetrofit
) : EventService {

    override fun rsvpEvent(
        eventId: String,
        eventRsvpRequestDto: EventRsvpRequestDto
    ): Observable<Either<BasicError, ResponseBody>> {
        // eventId is parsed with toLong() as soon as this method runs, before any Observable
        // exists. A non-numeric id such as "abc" therefore throws NumberFormatException straight
        // to the caller instead of arriving as a Left.
        return retrofit.updateEventRsvp(eventId.toLong(), eventRsvpRequestDto)
            .setupRetrofitEndpoint()
    }

    override fun getEventsRsvp(eventsIds: LongArray): Observable<Either<BasicError, EventsRsvpDto>> {
        // The spread operator passes the array elements as separate vararg arguments, so an empty
        // array passes no ids at all.
        return retrofit.getEventRsvps(*eventsIds)
            .setupRetrofitEndpoint()
    }

    override fun getEvent(eventId: String): Observable<Either<BasicError, EventResponseDto>> {
        return retrofit.getEvent(eventId)
            .setupRetrofitEndpoint()
    }

    override fun getEventMembers(eventId: String): Observable<Either<BasicError, GetMembersResponseDto>> {
        return retrofit.getEventMembers(eventId)
            .setupRetrofitEndpoint()
    }

    override fun getEvents(direction: String): Observable<Either<BasicError, EventsDto>> {
        return retrofit.getEvents(direction)
            .setupRetrofitEndpoint()
    }

    override fun getUserEventsRsvp(eventsIds: LongArray): Observable<Either<BasicError, UserEventsRsvpDto>> {
        return retrofit.getUserEventRsvps(*eventsIds)
            .setupRetrofitEndpoint()
    }

    override fun getEventMembersPage(url: String): Observable<Either<BasicError, GetMembersResponseDto>> {
        return retrofit.nextPage(url)
            .setupRetrofitEndpoint()
    }
}
