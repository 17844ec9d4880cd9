/*
 * Declares the group and membership endpoints as a Retrofit interface. It covers fetching a group,
 * its members and its pending membership requests, and following paging URLs. It also covers
 * joining, leaving, cancelling a request, and approving or ignoring another user's request. Every
 * templated path is keyed by the group key, and create builds the proxy.
 */
package uk.co.valroro.disciple.backend.service.members

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url
import uk.co.valroro.disciple.core.service.members.dto.GetMembersResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupJoinRequestDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestResponseDto
import uk.co.valroro.disciple.core.service.members.dto.GroupResponseDto

interface MembersServiceRetrofit {
    @GET("/api/v2/groups/{key}")
    fun getGroup(@Path("key") groupKey: String): Observable<GroupResponseDto>

    @GET("/api/v2/groups/{key}/members")
    fun getGroupMembers(@Path("key") groupKey: String?): Observable<GetMembersResponseDto>

    @GET("/api/v2/groups/{key}/membership_requests")
    fun getMembershipRequest(@Path("key") groupKey: String?): Observable<GroupMembershipRequestResponseDto>

    /**
     * A relative url is resolved against the Retrofit base URL, while an absolute one replaces it.
     * The reply uses the same DTO as getMembershipRequest.
     */
    @GET
    fun getNextGroupMembershipPage(@Url url: String): Observable<GroupMembershipRequestResponseDto>

    /**
     * The url is sent as the whole request URL, as with the paging call above.
     */
    @GET
    fun getNextGroupMembers(@Url url: String): Observable<GetMembersResponseDto>

    /**
     * Response<Any> gives the caller the status code without needing a typed body.
     */
    @DELETE("/api/v2/groups/{key}/membership")
    fun leaveGroup(@Path("key") groupKey: String?): Observable<Response<Any>>

    @POST("/api/v2/groups/{key}/membership")
    fun joinGroup(@Path("key") groupKey: String?, @Body body: Any): Observable<GroupJoinRequestDto>

    @DELETE("/api/v2/groups/{key}/membership_request")
    fun cancelMembershipRequest(@Path("key") groupKey: String?): Observable<Response<Any>>

    @POST("/api/v2/groups/{key}/membership_requests/{user_id}/approve ")
    fun approveMembershipRequest(@Path("key") groupKey: String, @Path("user_id") userId: Long): Observable<Response<Any>>

    @POST("/api/v2/groups/{key}/membership_requests/{user_id}/ignore")
    fun declineMembershipRequest(@Path("key") groupKey: String, @Path("user_id") userId: Long): Observable<Response<Any>>

    companion object {
        // The Observable return types need a call adapter for io.reactivex Observables on the
        // given Retrofit. Without one, Retrofit throws when a method is first invoked.
        fun create(retrofit: Retrofit): MembersServiceRetrofit = retrofit.create(MembersServiceRetrofit::class.java)
    }
}
