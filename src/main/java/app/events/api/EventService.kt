/*
 * Declares event lookups, event member lists and RSVP calls as RxJava Observables whose Either
 * holds a BasicError or the result. Member lists use GetMembersResponseDto from the members
 * package.
 */
package app.events.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto

interface EventService {
    fun getEvents(tag: String): Observable<Either<BasicError, EventsDto>>

    fun getEvent(eventId: String): Observable<Either<BasicError, EventResponseDto>>

    /**
     * Later pages of members and the first page share the members DTO, GetMembersResponseDto.
     */
    fun getEventMembersPage(url: String): Observable<Either<BasicError, GetMembersResponseDto>>

    fun getEventMembers(eventTag: String): Observable<Either<BasicError, GetMembersResponseDto>>

    fun rsvpEvent(eventTag: String, request: EventRsvpRequestDto): Observable<Either<BasicError, ResponseBody>>

    /**
     * Both RSVP lookups take a LongArray of event ids, so the RSVP state of many events comes back
     * from one call. They differ only in their DTOs, UserEventsRsvpDto and EventsRsvpDto.
     */
    fun getUserEventsRsvp(eventIds: LongArray): Observable<Either<BasicError, UserEventsRsvpDto>>

    fun getEventsRsvp(eventIds: LongArray): Observable<Either<BasicError, EventsRsvpDto>>
}
