/*
 * Drives EventsMembersRepositoryImpl against a fake EventService whose replies are
 * PublishSubjects, so the test decides when each page arrives. The first page comes from
 * getEventMembers. Each later page comes from getEventMembersPage, called with the cursor the
 * previous page stored, and every such call is recorded. The test reads the member list state
 * through groupMembersAndRequests. It checks that loadMoreMembers does nothing without a cursor or
 * while a page is loading, and that paging stops once a page ends with no cursor.
 */
package app.events.members.repository

import app.events.api.EventService
import app.list.EndlessList
import either.Either
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto
import uk.co.valroro.disciple.core.service.events.dto.EventResponseDto
import uk.co.valroro.disciple.core.service.events.dto.EventRsvpRequestDto
import uk.co.valroro.disciple.core.service.events.dto.EventsDto
import uk.co.valroro.disciple.core.service.events.dto.EventsRsvpDto
import uk.co.valroro.disciple.core.service.events.dto.UserEventsRsvpDto
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.ParticipantDto

/** How the event member list pages: by the stored cursor, one page request at a time. */
class EventsMembersRepositoryImplTest {

    /**
     * Only the two member calls matter. The other endpoints return Observable.never, so they never
     * emit.
     */
    private class FakeEventService : EventService {
        /**
         * Emits the first page only when the test calls onNext, after loadMembers has subscribed.
         */
        val membersPage = PublishSubject.create<Either<BasicError, GetMembersResponseDto>>()
        val nextPage = PublishSubject.create<Either<BasicError, GetMembersResponseDto>>()
        /**
         * The URLs passed to getEventMembersPage, in call order, showing which cursor was used and
         * how often.
         */
        val pageRequests = mutableListOf<String>()

        override fun getEventMembers(eventTag: String) = membersPage
        override fun getEventMembersPage(url: String): Observable<Either<BasicError, GetMembersResponseDto>> {
            pageRequests.add(url)
            return nextPage
        }
        override fun getEvents(tag: String): Observable<Either<BasicError, EventsDto>> = Observable.never()
        override fun getEvent(eventId: String): Observable<Either<BasicError, EventResponseDto>> = Observable.never()
        override fun rsvpEvent(eventTag: String, request: EventRsvpRequestDto): Observable<Either<BasicError, ResponseBody>> = Observable.never()
        override fun getUserEventsRsvp(eventIds: LongArray): Observable<Either<BasicError, UserEventsRsvpDto>> = Observable.never()
        override fun getEventsRsvp(eventIds: LongArray): Observable<Either<BasicError, EventsRsvpDto>> = Observable.never()
    }

    /**
     * Participant ids become the members' string ids. next is the cursor stored for the next load,
     * and null marks the last page.
     */
    private fun page(next: String?, vararg ids: Long) = Either.Right(GetMembersResponseDto(
            ids.map { ParticipantDto(it, "user$it", null, true, false, null, 0, 0, false, true) },
            MetaPaginationDto(next)))

    /**
     * Any work the repository puts on Schedulers.io runs at once on the test thread through
     * trampoline, so states can be read straight after each onNext. tearDown resets the plugins so
     * later tests get the normal scheduler.
     */
    @Before
    fun setUp() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun nextPageIsRequestedByItsCursorOnlyWhenOneIsKnownAndNoneIsLoading() {
        val service = FakeEventService()
        val repository = EventsMembersRepositoryImpl(service)

        // No first page yet: no cursor, no request.
        repository.loadMoreMembers("event")
        assertTrue(service.pageRequests.isEmpty())

        repository.loadMembers("event")
        service.membersPage.onNext(page("cursor-2", 1, 2))
        val first = repository.groupMembersAndRequests().blockingFirst()
        assertTrue(first is EndlessList.Ready)
        assertEquals(listOf("1", "2"), first.list.map { (it as MemberListEntry.Member).participant2.id })

        // The request is keyed by the cursor, not the event; a second call while it loads is dropped.
        repository.loadMoreMembers("event")
        // The pending page request puts the list into Loading, since nextPage has not emitted yet.
        assertTrue(repository.groupMembersAndRequests().blockingFirst() is EndlessList.Loading)
        repository.loadMoreMembers("event")
        // There is only one request, made with cursor-2, although loadMoreMembers ran twice.
        assertEquals(listOf("cursor-2"), service.pageRequests)

        // The last page carries no cursor, so paging stops there.
        service.nextPage.onNext(page(null, 3))
        // The page with member 3 arrives with a null cursor, so the list is Ready again with
        // nothing more to fetch.
        assertTrue(repository.groupMembersAndRequests().blockingFirst() is EndlessList.Ready)
        repository.loadMoreMembers("event")
        assertEquals(listOf("cursor-2"), service.pageRequests)
    }
}
