/*
 * Declares the friend request and follow calls, each returning an RxJava Observable whose Either
 * holds a BasicError or the result. Requests are addressed by a Long friendRequestId, while
 * follow, unfollow and unfriend take a String userId.
 */
package app.friendrequests.api

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto

/**
 * Follow, unfollow, unfriend and cancel return the whole Response; accept and decline return only the
 * body.
 */
interface FriendRequestService {

    fun getFriendRequests(): Observable<Either<BasicError, RequestsResponseDto>>

    fun followUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>>

    fun unfollowUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>>

    fun unfriendUser(userId: String): Observable<Either<BasicError, Response<ResponseBody>>>

    /**
     * Apart from getFriendRequests, sendFriendRequest is the only call whose reply is parsed, into
     * RequestResponseDto. It takes its parameters as SendRequestParamsDto.
     */
    fun sendFriendRequest(request: SendRequestParamsDto): Observable<Either<BasicError, RequestResponseDto>>

    fun cancelFriendRequest(friendRequestId: Long): Observable<Either<BasicError, Response<ResponseBody>>>

    fun acceptFriendRequest(friendRequestId: Long): Observable<Either<BasicError, ResponseBody>>

    fun declineFriendRequest(friendRequestId: Long): Observable<Either<BasicError, ResponseBody>>

}
