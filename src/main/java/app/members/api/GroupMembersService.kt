/*
 * Declares the group membership operations: reading a group and its members, handling membership
 * requests, and joining or leaving. Each returns an RxJava Observable whose Either holds a
 * BasicError or the result, with result types ranging from DTOs to Boolean and Any.
 */
package app.members.api

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupResponseDto

interface GroupMembersService {
    fun getGroupMembers(groupId: String): Observable<Either<BasicError, GetMembersResponseDto>>

    /**
     * Approve and decline identify the applicant by a Long userId alongside the String groupId,
     * and both yield a Boolean.
     */
    fun approveMembershipRequest(groupId: String, userId: Long): Observable<Either<BasicError, Boolean>>

    fun getNextMembersPage(nextPageUrl: String): Observable<Either<BasicError, GetMembersResponseDto>>

    fun getMembershipRequests(groupId: String): Observable<Either<BasicError, GroupMembershipRequestResponseDto>>

    /**
     * cancelMembershipRequest, joinGroup and leaveGroup accept a nullable groupId, unlike the
     * other calls. joinGroup's body is typed Any, so the compiler accepts any object for it.
     */
    fun cancelMembershipRequest(groupId: String?): Observable<Either<BasicError, Any>>

    fun declineMembershipRequest(groupId: String, userId: Long): Observable<Either<BasicError, Boolean>>

    fun getGroup(groupId: String): Observable<Either<BasicError, GroupResponseDto>>

    fun getNextGroupMembershipPage(nextMembershipPageUrl: String): Observable<Either<BasicError, GroupMembershipRequestResponseDto>>

    fun joinGroup(groupId: String?, body: Any): Observable<Either<BasicError, GroupJoinRequestDto>>

    fun leaveGroup(groupId: String?): Observable<Either<BasicError, Any>>

}
