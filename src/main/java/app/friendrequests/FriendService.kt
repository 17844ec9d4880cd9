package app.friendrequests

import app.friendrequests.error.SendRequestError
import either.Either
import app.list.EndlessList
import app.kernel.value.UserProfile
import m.b.g_2
import m.b.u.c
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface FriendService {

    /**
     * Sending takes a numeric id and fails with SendRequestError, which carries that id and can
     * classify the server's reason.
     */
    fun sendFriendRequest(userId: Long): g_2<Either<SendRequestError, UserProfile>>

    /**
     * Follow, unfollow and remove take string ids and report a plain BasicError.
     */
    fun followUser(userId: String): g_2<Either<BasicError, String>>

    fun clearCache()

    fun observeRequestCount(): c<Int>

    fun removeFriend(userId: String): g_2<Either<BasicError, String>>

    fun cancelRequest(userId: Long): g_2<Either<BasicError, Long>>

    fun observeFriendList(): g_2<EndlessList<UserProfile>>

    fun acceptRequest(userId: Long): g_2<Either<BasicError, Long>>

    fun reset()

    /**
     * Declining reports SendRequestError rather than BasicError, unlike accept and cancel.
     */
    fun declineRequest(userId: Long): g_2<Either<SendRequestError, Long>>

    fun unfollowUser(userId: String): g_2<Either<BasicError, String>>
}
