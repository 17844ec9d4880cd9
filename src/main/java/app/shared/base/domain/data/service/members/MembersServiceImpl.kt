/*
 * Forwards group membership operations to MembersServiceRetrofit and wraps each with
 * setupRetrofitEndpoint into an Observable of Either<BasicError, value>, holding no state. Approve
 * and decline reduce the Retrofit Response to its isSuccessful flag before wrapping. Cancel and
 * leave widen their result to Any with map<Any>. Member lists and membership-request lists page by
 * full URL.
 */
package app.shared.base.domain.data.service.members

import app.members.api.GroupMembersService
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.members.MembersServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupResponseDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * Every call runs through setupRetrofitEndpoint, so failures arrive as a Left with code -2.
 */
class MembersServiceImpl(
    val retrofit: MembersServiceRetrofit
) : GroupMembersService {

    /**
     * First page of members; getNextMembersPage continues it from a full URL.
     */
    override fun getGroupMembers(groupId: String): Observable<Either<BasicError, GetMembersResponseDto>> =
        retrofit.getGroupMembers(groupId)
            .setupRetrofitEndpoint()

    /**
     * True when the server answered the approval with a success status.
     */
    override fun approveMembershipRequest(groupId: String, userId: Long): Observable<Either<BasicError, Boolean>> =
        retrofit.approveMembershipRequest(groupId, userId)
            .map { it.isSuccessful }
            .setupRetrofitEndpoint()

    override fun getNextMembersPage(nextPageUrl: String): Observable<Either<BasicError, GetMembersResponseDto>> =
        retrofit.getNextGroupMembers(nextPageUrl)
            .setupRetrofitEndpoint()

    /**
     * First page of pending requests for the group; getNextGroupMembershipPage continues it.
     */
    override fun getMembershipRequests(groupId: String): Observable<Either<BasicError, GroupMembershipRequestResponseDto>> =
        retrofit.getMembershipRequest(groupId)
            .setupRetrofitEndpoint()

    /**
     * map<Any> only retypes the emitted value so it fits Either<BasicError, Any>. A null groupId
     * is passed on to Retrofit as given.
     */
    override fun cancelMembershipRequest(groupId: String?): Observable<Either<BasicError, Any>> =
        retrofit.cancelMembershipRequest(groupId)
            .map<Any> { it }
            .setupRetrofitEndpoint()

    /**
     * Retrofit delivers a non-2xx answer as a Response rather than failing, so a refusal reaches
     * setupRetrofitEndpoint as false.
     */
    override fun declineMembershipRequest(groupId: String, userId: Long): Observable<Either<BasicError, Boolean>> =
        retrofit.declineMembershipRequest(groupId, userId)
            .map { it.isSuccessful }
            .setupRetrofitEndpoint()

    override fun getGroup(groupId: String): Observable<Either<BasicError, GroupResponseDto>> =
        retrofit.getGroup(groupId)
            .setupRetrofitEndpoint()

    override fun getNextGroupMembershipPage(nextMembershipPageUrl: String): Observable<Either<BasicError, GroupMembershipRequestResponseDto>> =
        retrofit.getNextGroupMembershipPage(nextMembershipPageUrl)
            .setupRetrofitEndpoint()

    /**
     * The body object is sent unchanged; this class does not build it.
     */
    override fun joinGroup(groupId: String?, body: Any): Observable<Either<BasicError, GroupJoinRequestDto>> =
        retrofit.joinGroup(groupId, body)
            .setupRetrofitEndpoint()

    override fun leaveGroup(groupId: String?): Observable<Either<BasicError, Any>> =
        retrofit.leaveGroup(groupId)
            .map<Any> { it }
            .setupRetrofitEndpoint()
}
