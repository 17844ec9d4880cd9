package app.friendrequests.api

import m.b.Tracker

import q.ResponseBody

import t.Response

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto

/**
 * Follow, unfollow, block and cancel return the whole Response; accept and decline return only the
 * body.
 */
interface FriendRequestService {

    fun getFriendRequests(): Tracker<Either<BasicError, RequestsResponseDto>>

    fun followUser(userId: String): Tracker<Either<BasicError, Response<ResponseBody>>>

    fun unfollowUser(userId: String): Tracker<Either<BasicError, Response<ResponseBody>>>

    fun blockUser(userId: String): Tracker<Either<BasicError, Response<ResponseBody>>>

    fun sendFriendRequest(request: SendRequestParamsDto): Tracker<Either<BasicError, RequestResponseDto>>

    /**
     * Friend request ids are Long, while user ids here are String.
     */
    fun cancelFriendRequest(friendRequestId: Long): Tracker<Either<BasicError, Response<ResponseBody>>>

    fun acceptFriendRequest(friendRequestId: Long): Tracker<Either<BasicError, ResponseBody>>

    fun declineFriendRequest(friendRequestId: Long): Tracker<Either<BasicError, ResponseBody>>

}
