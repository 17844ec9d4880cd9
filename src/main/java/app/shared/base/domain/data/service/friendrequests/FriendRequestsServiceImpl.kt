/*
 * Forwards friend request, follow and unfriend operations to FriendRequestsServiceRetrofit and
 * wraps each with setupRetrofitEndpoint into an Observable of Either<BasicError, DTO>, keeping no
 * state. Calls answered with Response<ResponseBody?> pass through asResponse first, so they match
 * the declared Response<ResponseBody> type. The other calls return just the body or a DTO.
 */
package app.shared.base.domain.data.service.friendrequests

import app.friendrequests.api.FriendRequestService
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import uk.co.valroro.disciple.backend.service.friendsendrequest.FriendRequestsServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * The friend request and follow server calls; each answer comes as Right, a failure as a Left.
 */
class FriendRequestsServiceImpl(private val retrofit: FriendRequestsServiceRetrofit) : FriendRequestService {

    /**
     * The first page of pending incoming requests; empty page values leave the paging to the
     * server.
     */
    override fun getFriendRequests(): Observable<Either<BasicError, RequestsResponseDto>> =
            retrofit.getFriendRequests("", "").setupRetrofitEndpoint()

    /**
     * Sends an empty Any() object as the body, then retypes the response through asResponse.
     */
    override fun followUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.followUser(userId, Any()).map { asResponse(it) }.setupRetrofitEndpoint()

    override fun unfollowUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.unfollowUser(userId).map { asResponse(it) }.setupRetrofitEndpoint()

    /**
     * Ends the friendship with the user (the repository's removeFriend).
     */
    override fun unfriendUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.unFriendUser(userId).map { asResponse(it) }.setupRetrofitEndpoint()

    override fun sendFriendRequest(request: SendRequestParamsDto): Observable<Either<BasicError, RequestResponseDto>> =
            retrofit.sendFriendRequest(request).setupRetrofitEndpoint()

    /**
     * The request is named by its numeric id, as with accept and decline.
     */
    override fun cancelFriendRequest(friendRequestId: Long): Observable<Either<BasicError, Response<ResponseBody>>> =
            retrofit.cancelFriendRequest(friendRequestId).map { asResponse(it) }.setupRetrofitEndpoint()

    /**
     * Unlike cancel, only the body is returned, so the HTTP status is not visible to the caller.
     */
    override fun acceptFriendRequest(friendRequestId: Long): Observable<Either<BasicError, ResponseBody>> =
            retrofit.acceptFriendRequest(friendRequestId, Any()).setupRetrofitEndpoint()

    /**
     * Declining a request is ignoring it on the server.
     */
    override fun declineFriendRequest(friendRequestId: Long): Observable<Either<BasicError, ResponseBody>> =
            retrofit.ignoreFriendRequest(friendRequestId, Any()).setupRetrofitEndpoint()

    /**
     * Because of erasure this cast is not checked at run time. It only changes the declared type,
     * so body() can still return null as before.
     */
    @Suppress("UNCHECKED_CAST")
    private fun asResponse(response: Response<ResponseBody?>): Response<ResponseBody> = response as Response<ResponseBody>
}
