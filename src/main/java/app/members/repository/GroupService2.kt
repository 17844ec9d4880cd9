package app.members.repository

import either.Either
import app.list.EndlessList
import app.kernel.value.UserProfile
import m.b.g_2
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

/**
 * Member actions return Unit and give no result to the caller. Lookups, joining, leaving and
 * cancelling return a g_2 of Either, carrying a BasicError or the value.
 */
interface GroupService2 {
    fun setFilter(filter: UserProfile) : Unit
    fun loadFilters() : g_2<EndlessList<UserProfile>>
    fun updateMember(id: String, member: MemberListEntry): Unit
    fun approveMember(id: String): Unit
    fun declineMember(id: String): Unit
    fun moveMember(id: String, member: MemberListEntry): Unit
    fun blockMember(id: String): Unit
    fun getGroup(id: String): g_2<Either<BasicError, Group>>
    /**
     * Members come as an EndlessList, not as an Either.
     */
    fun loadMembers(): g_2<EndlessList<MemberListEntry>>
    fun cancelMembershipRequest(id: String): g_2<Either<BasicError, Any>>
    fun joinGroup(id: String, subscriptions: Any?): g_2<Either<BasicError, Group>>
    fun leaveGroup(id: String): g_2<Either<BasicError, Any>>

}
