/*
 * Declares the event, RSVP and attendee REST endpoints as a Retrofit interface built by create,
 * mixing /api/v1 and /api/v2 paths. Reads return Observables of DTOs, and nextPage continues the
 * going-users list from a whole URL.
 */
package uk.co.valroro.disciple.backend.service.events

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto

interface EventsServiceRetrofit {
    companion object {
        fun create(retrofit: Retrofit): EventsServiceRetrofit =
                retrofit.create(EventsServiceRetrofit::class.java)
    }

    @GET("/api/v1/events")
    fun getEvents(@Query("direction") direction: String): Observable<EventsDto>

    @GET("/api/v1/events/{event_id}")
    fun getEvent(@Path("event_id") eventId: String): Observable<EventResponseDto>

    /**
     * Retrofit repeats the event_ids[] parameter once per vararg element, so ids 3 and 7 give
     * event_ids[]=3&event_ids[]=7, and with no ids the parameter is left out.
     */
    @GET("/api/v2/events/rsvps")
    fun getEventRsvps(@Query("event_ids[]") vararg eventIds: Long): Observable<EventsRsvpDto>

    @GET("/api/v2/account/event_rsvps")
    fun getUserEventRsvps(@Query("event_ids[]") vararg eventIds: Long): Observable<UserEventsRsvpDto>

    @GET("/api/v2/events/{event_id}/going_users")
    fun getEventMembers(@Path("event_id") eventId: String): Observable<GetMembersResponseDto>

    @GET
    fun nextPage(@Url url: String): Observable<GetMembersResponseDto>

    /**
     * The Long event id is written into the path as its decimal text, and the reply body is
     * returned raw without conversion.
     */
    @PUT("/api/v2/events/{event_id}/rsvp")
    fun updateEventRsvp(@Path("event_id") eventId: Long, @Body body: EventRsvpRequestDto): Observable<ResponseBody>
}
