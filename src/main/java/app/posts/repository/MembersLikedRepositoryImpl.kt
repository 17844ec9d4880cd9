/*
 * Serves the list of users who liked a post through the GroupService2 interface, but implements
 * only the list-loading members; the group, join-request and membership members return empty
 * Observables or do nothing. loadMembers(groupKey) fetches a first page through loadPage, and
 * loadMoreMembers fetches the following page through the service's nextPage. Both map the DTO
 * users into MemberListEntry.Member entries and write results or errors into one private
 * ListStateManager. Callers observe that shared state through loadMembers(). Requests are
 * subscribed and observed on the io scheduler, so state updates arrive on a background thread.
 */
package app.posts.repository

import android.annotation.SuppressLint
import app.kernel.value.UserProfile
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import app.members.MembersService
import app.members.repository.GroupService2
import app.members.repository.converters.MembersConverter
import app.users.dto.UsersListResponse
import either.Either
import either.flatMap
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

class MembersLikedRepositoryImpl constructor(
        private val membersLikedService: MembersService
) : GroupService2 {
    /**
     * Observable.empty completes without emitting, so subscribers of this and the other stubbed
     * Observable methods receive no values.
     */
    override fun observeMemberProfiles(): Observable<EndlessList<UserProfile>> {
        return Observable.empty()
    }

    override fun getGroup(groupKey: String): Observable<Either<BasicError, Group>> {
        return Observable.empty()
    }

    override fun loadRequests(groupKey: String) {

    }

    override fun approveJoinRequest(groupId: String, entity: MemberListEntry) {

    }

    override fun replaceMember(member: UserProfile) {

    }

    override fun loadMoreMembers(groupId: String) {
        // While a request is in flight the list is in Loading, so repeated calls, such as from
        // fast scrolling, start no duplicate request.
        if (endlessListManager.list.value !is EndlessList.Loading<*>) {
            // When the manager holds no next page, nothing is fetched and the list stays as it is.
            endlessListManager.nextPage?.let {
                // Loading is set before the request starts, so the guard above already blocks a
                // second call made while this request runs.
                endlessListManager.loading()

                // The page result goes through appendPages, not replaceList, so each fetched page
                // is added after what was shown before.
                membersLikedService.nextPage(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map { either -> either.flatMap { dto ->
                        val users = dto.users.map { MemberListEntry.Member(MembersConverter.toParticipant(it)) }
                        // The response's meta.next is passed on with the converted users as the
                        // next-page value for the manager.
                        Either.Right(UsersListResponse(users, dto.meta.next))
                    } }
                    .subscribe { it.fold(
                            fnL = { endlessListManager.error(it.errorCode, it.errorMessage, it.exception) },
                            fnR = { endlessListManager.appendPages(it.users, it.nextPage)} )
                    }
            }
        }
    }

    override fun loadMembers(groupKey: String) {
        // Loads the first page of likers for the given key and replaces the current list with it,
        // so a refresh does not repeat the likers.
        loadPage(groupKey, true)
    }

    override fun joinGroup(groupKey: String?, body: Any): Observable<Either<BasicError, Group>> {
        return Observable.empty()
    }

    override fun declineJoinRequest(groupId: String, entity: MemberListEntry) {

    }

    override fun loadMembers(): Observable<EndlessList<MemberListEntry>> {
        // Callers observe the same shared list state that loadPage and loadMoreMembers update.
        return endlessListManager.list
    }

    override fun cancelMembershipRequest(groupKey: String?): Observable<Either<BasicError, Any>> {
        return Observable.empty()
    }

    override fun leaveGroup(groupKey: String?): Observable<Either<BasicError, Any>> {
        return Observable.empty()
    }

    /**
     * Although it is declared below the methods, this property is initialised during construction,
     * before any method here can use it.
     */
    private val endlessListManager: ListStateManager<MemberListEntry> = EndlessListStoreImpl()

    /**
     * The lint suppression covers the Disposable returned by subscribe, which is discarded here.
     */
    @SuppressLint("CheckResult")
    fun loadPage(postId: String, replace: Boolean) {
        // Unlike loadMoreMembers, this request is not guarded by the Loading state, and it does not
        // set loading first.
        membersLikedService.getMembers(postId)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { either -> either.flatMap { usersListDto ->
                val users = usersListDto.users.map { MemberListEntry.Member(MembersConverter.toParticipant(it)) }
                Either.Right(UsersListResponse(users, usersListDto.meta.next))
            } }
            .subscribe { it.fold(
                fnL = { endlessListManager.error(it.errorCode, it.errorMessage, it.exception) },
                fnR = {
                    if (replace) {
                        // A replace drops earlier entries, so loading the first page again shows
                        // each liker once.
                        endlessListManager.replaceList(it.users, it.nextPage)
                    } else {
                        // Within this class, only loadMembers calls loadPage, and it always passes
                        // true, so this branch runs only for callers elsewhere.
                        endlessListManager.appendPages(it.users, it.nextPage)
                    }
                } )
            }

    }
}
