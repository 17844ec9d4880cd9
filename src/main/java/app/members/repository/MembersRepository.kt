/*
 * Declares the group membership contract that the members screens use. It has observers for two
 * endless lists and Rx calls for looking up a group, joining, leaving and cancelling a request.
 * The load, accept, decline and update calls return nothing. The GroupService2 members get default
 * bodies that forward to this interface's own names, so an implementation supplies only those.
 */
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
interface MembersRepository : GroupService2 {
    fun groupMembersPublishList(): Observable<EndlessList<UserProfile>>

    fun groupMembersAndRequests(): Observable<EndlessList<MemberListEntry>>

    override fun getGroup(groupKey: String): Observable<Either<BasicError, Group>>

    /**
     * Returns nothing; per the type's contract, the loaded members reach callers through the
     * observed lists.
     */
    override fun loadMembers(groupKey: String)

    override fun joinGroup(groupKey: String?, body: Any): Observable<Either<BasicError, Group>>

    override fun leaveGroup(groupKey: String?): Observable<Either<BasicError, Any>>

    override fun cancelMembershipRequest(groupKey: String?): Observable<Either<BasicError, Any>>

    /**
     * Takes the group's id, where loadMembers and loadRequests take its key.
     */
    override fun loadMoreMembers(groupId: String)

    override fun loadRequests(groupKey: String)

    fun acceptRequest(groupId: String, element: MemberListEntry)

    fun declineRequest(groupId: String, element: MemberListEntry)

    fun updateMember(member: UserProfile)

    // GroupService2 names these calls differently (the graph hands a members repository out as
    // one, and the members screens use that type); they hand on to the names above.

    override fun observeMemberProfiles(): Observable<EndlessList<UserProfile>> = groupMembersPublishList()

    /**
     * Unlike loadMembers(groupKey) above, this takes no key and only returns the list stream; it
     * starts no load.
     */
    override fun loadMembers(): Observable<EndlessList<MemberListEntry>> = groupMembersAndRequests()

    override fun approveJoinRequest(id: String, member: MemberListEntry) = acceptRequest(id, member)

    override fun declineJoinRequest(id: String, member: MemberListEntry) = declineRequest(id, member)

    override fun replaceMember(member: UserProfile) = updateMember(member)
}
