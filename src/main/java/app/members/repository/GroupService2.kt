package app.members.repository

import either.Either
import app.list.EndlessList
import app.kernel.value.UserProfile
import io.reactivex.Observable
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

/**
 * Member actions return Unit and give no result to the caller. Lookups, joining, leaving and
 * cancelling return an Observable of Either, carrying a BasicError or the value.
 */
interface GroupService2 {
    fun replaceMember(member: UserProfile) : Unit
    fun observeMemberProfiles() : Observable<EndlessList<UserProfile>>
    fun approveJoinRequest(id: String, member: MemberListEntry): Unit
    fun loadMoreMembers(id: String): Unit
    fun loadRequests(id: String): Unit
    fun declineJoinRequest(id: String, member: MemberListEntry): Unit
    fun loadMembers(id: String): Unit
    fun getGroup(id: String): Observable<Either<BasicError, Group>>
    /**
     * Members come as an EndlessList, not as an Either.
     */
    fun loadMembers(): Observable<EndlessList<MemberListEntry>>
    fun cancelMembershipRequest(id: String?): Observable<Either<BasicError, Any>>
    fun joinGroup(id: String?, subscriptions: Any): Observable<Either<BasicError, Group>>
    fun leaveGroup(id: String?): Observable<Either<BasicError, Any>>

}
