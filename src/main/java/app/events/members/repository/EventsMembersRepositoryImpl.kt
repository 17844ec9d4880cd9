/*
 * Loads an event's members from EventsService and exposes them as a paged endless list. fetchData
 * requests the first page, and loadMoreMembers requests later pages by the stored next-page key.
 * Both pass the response through a mapper object that turns each DTO user into a
 * MemberListEntry.Member, then write the result into one shared list store.
 * groupMembersAndRequests hands out that store's list observable. The GroupService2 methods
 * forward to their MembersRepository counterparts.
 */
package app.events.members.repository

import android.annotation.SuppressLint
import app.events.api.EventService as EventsService
import app.kernel.value.UserProfile as Friend
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager as EndlessListManager
import app.members.repository.GroupService2
import app.members.repository.MembersRepository
import app.members.repository.converters.MembersConverter
import app.users.dto.UsersListResponse
import either.Either
import either.flatMap
import io.reactivex.Observable
import io.reactivex.functions.Function
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto

class EventsMembersRepositoryImpl(val eventsService: EventsService): MembersRepository, GroupService2 {

    override fun groupMembersPublishList(): Observable<EndlessList<Friend>> {
        return Observable.empty();
    }

    override fun joinGroup(groupKey: String?, body: Any): Observable<Either<BasicError, Group>> {
        return Observable.empty()
    }

    override fun leaveGroup(groupKey: String?): Observable<Either<BasicError, Any>> {
        return Observable.empty()
    }

    override fun cancelMembershipRequest(groupKey: String?): Observable<Either<BasicError, Any>> {
        return Observable.empty()
    }

    override fun loadMembers(groupKey: String) {
        // Passes append = false, so the loaded page goes to replaceList rather than being added
        // after pages from loadMoreMembers.
        fetchData(groupKey ,false)
    }


    /**
     * Used in fetchData's map step; flatMap hands a successful response to FetchMembersConverter
     * and yields an Either of the converted list.
     */
    object FetchMembersMapper : Function<Either<BasicError, GetMembersResponseDto>, Either<BasicError, UsersListResponse>> {
        override fun apply(usersList: Either<BasicError, GetMembersResponseDto>) =
            usersList.flatMap(FetchMembersConverter)

        /**
         * Always returns Either.Right, so the conversion step itself adds no error case. Users
         * keep their DTO order and meta.next becomes the next-page key. For example, 3 users with
         * next "p2" give 3 Member entries and nextPage "p2".
         */
        object FetchMembersConverter : (GetMembersResponseDto) -> Either.Right<UsersListResponse> {
            override fun invoke(usersListDto: GetMembersResponseDto): Either.Right<UsersListResponse> {
                val users = usersListDto.users.map { MemberListEntry.Member(MembersConverter.toParticipant(it)) }
                val nextPage = usersListDto.meta.next
                return Either.Right(UsersListResponse(users, nextPage))
            }
        }
    }

    /**
     * Used by loadMoreMembers and converts a page the same way as FetchMembersMapper, producing
     * Member entries plus the following page key.
     */
    object LoadMoreMembersMapper : Function<Either<BasicError, GetMembersResponseDto>, Either<BasicError, UsersListResponse>>{
        override fun apply(usersList: Either<BasicError, GetMembersResponseDto>) =
            usersList.flatMap(LoadMoreMembersConverter)

        object LoadMoreMembersConverter : (GetMembersResponseDto) -> Either.Right<UsersListResponse> {
            override fun invoke(usersListDto: GetMembersResponseDto): Either.Right<UsersListResponse> {
                val users = usersListDto.users.map { MemberListEntry.Member(MembersConverter.toParticipant(it)) }
                val nextPage = usersListDto.meta.next
                return Either.Right(UsersListResponse(users, nextPage))
            }
        }
    }

    override fun getGroup(groupKey: String): Observable<Either<BasicError, Group>> {
        return Observable.empty()
    }

    override fun updateMember(member: Friend) {

    }

    /**
     * The one piece of state shared by both network paths. fetchData and loadMoreMembers write
     * into it, groupMembersAndRequests exposes its list, and its nextPage decides whether
     * loadMoreMembers requests anything.
     */
    private val endlessListManager: EndlessListManager<MemberListEntry> = EndlessListStoreImpl<MemberListEntry>()

    /**
     * Silences the lint check for the Disposable that subscribe returns and that is not kept here.
     */
    @SuppressLint("CheckResult")
    fun fetchData(id: String, append: Boolean) {
        // Both subscribeOn and observeOn use the io scheduler, so the store is updated from an io
        // thread, not the main thread.
        eventsService.getEventMembers(id)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .map(FetchMembersMapper)
            .subscribe {
                // A Left goes to the store as an error with code, message and exception. A Right
                // either appends or replaces depending on append.
                it.fold({ error ->
                    endlessListManager.error(error.errorCode,error.errorMessage,error.exception)
                },{ usersData ->
                    if (append) {
                        endlessListManager.appendPages(usersData.users, usersData.nextPage)
                    }else{
                        endlessListManager.replaceList(usersData.users, usersData.nextPage)
                    }
                })
            }
    }


    override fun groupMembersAndRequests(): Observable<EndlessList<MemberListEntry>> {
        return endlessListManager.list
    }

    // Requests the next page only when there is one and no page is currently loading
    override fun loadMoreMembers(groupId: String) {
        // The check uses Loading<*> because the generic type argument is erased at runtime and can
        // only be tested with a star projection.
        if(endlessListManager.nextPage != null && endlessListManager.list.value !is EndlessList.Loading<*>){

            // nextPage belongs to another object, so Kotlin cannot smart-cast it after the first
            // check. Reading it into a local lets the null test below pass it as non-null.
            val id = endlessListManager.nextPage

            if(id != null){
                    // The list is marked loading before the request starts. A second call made
                    // before the response arrives sees Loading and returns without sending a
                    // duplicate request.
                    endlessListManager.loading()

                    eventsService.getEventMembersPage(id)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(LoadMoreMembersMapper)
                        .subscribe {
                            // On success the page is always appended after the entries already in
                            // the store. On failure the error details go to the store.
                            it.fold({ error ->
                               endlessListManager.error(error.errorCode, error.errorMessage, error.exception)
                            }, { usersData ->

                                endlessListManager.appendPages(usersData.users, usersData.nextPage)

                            })
                        }
            }

        }

    }

    override fun loadRequests(groupKey: String) {

    }

    override fun acceptRequest(groupId: String, element: MemberListEntry) {

    }

    override fun declineRequest(groupId: String, element: MemberListEntry) {

    }

    // GroupService2 is this repository under the names the event members screen and the graph
    // use, as for MembersRepositoryImpl: getGroup, joinGroup, leaveGroup and
    // cancelMembershipRequest are shared, the others hand on here.

    override fun observeMemberProfiles(): Observable<EndlessList<Friend>> = groupMembersPublishList()

    override fun loadMembers(): Observable<EndlessList<MemberListEntry>> = groupMembersAndRequests()

    override fun approveJoinRequest(id: String, member: MemberListEntry) = acceptRequest(id, member)

    override fun declineJoinRequest(id: String, member: MemberListEntry) = declineRequest(id, member)

    override fun replaceMember(member: Friend) = updateMember(member)
}
