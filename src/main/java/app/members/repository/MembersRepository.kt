package app.members.repository

import app.kernel.value.UserProfile
import app.list.EndlessList
import either.Either
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

/**
 * The members of a group and the requests to join it, as endless lists; the load methods publish
 * into those lists instead of returning results.
 */
interface MembersRepository {
    fun groupMembersPublishList(): Observable<EndlessList<UserProfile>>

    fun groupMembersAndRequests(): Observable<EndlessList<MemberListEntry>>

    fun getGroup(groupKey: String): Observable<Either<BasicError, Group>>

    fun loadMembers(groupKey: String)

    fun joinGroup(groupKey: String?, body: Any): Observable<Either<BasicError, Group>>

    fun leaveGroup(groupKey: String?): Observable<Either<BasicError, Any>>

    fun cancelMembershipRequest(groupKey: String?): Observable<Either<BasicError, Any>>

    fun loadMoreMembers(groupId: String)

    fun loadRequests(groupKey: String)

    fun acceptRequest(groupId: String, element: MemberListEntry)

    fun declineRequest(groupId: String, element: MemberListEntry)

    fun updateMember(member: UserProfile)
}
