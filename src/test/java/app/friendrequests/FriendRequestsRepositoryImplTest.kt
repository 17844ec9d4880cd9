/*
 * Hands FriendRequestsRepositoryImpl a fake FriendRequestService that logs each call with its
 * argument and answers at once with a Right. The test runs accept, decline, cancel, follow and
 * unfollow one after another, then compares the log. For the three request actions it also checks
 * that the result carries the request id back.
 */
package app.friendrequests

import app.friendrequests.api.FriendRequestService
import either.Either
import either.Either.Right
import either.asRight
import io.reactivex.Observable
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto

/** Each friend request action reaches the server call that its name says, with the request's id. */
class FriendRequestsRepositoryImplTest {

    /**
     * Call names with their arguments, in the order the repository made them.
     */
    private val calls = mutableListOf<String>()

    private val service = object : FriendRequestService {
        private fun body() = ResponseBody.create(null, "")
        // Calls this test does not use never emit.
        override fun getFriendRequests(): Observable<Either<BasicError, RequestsResponseDto>> = Observable.never()
        override fun followUser(userId: String) = record("follow $userId", Response.success(body()))
        override fun unfollowUser(userId: String) = record("unfollow $userId", Response.success(body()))
        override fun unfriendUser(userId: String) = record("unfriend $userId", Response.success(body()))
        override fun sendFriendRequest(request: SendRequestParamsDto): Observable<Either<BasicError, RequestResponseDto>> = Observable.never()
        override fun cancelFriendRequest(friendRequestId: Long) = record("cancel $friendRequestId", Response.success(body()))
        // Accept and decline answer with a bare body, while the others wrap it in a retrofit
        // Response, matching the service's own return types.
        override fun acceptFriendRequest(friendRequestId: Long) = record("accept $friendRequestId", body())
        override fun declineFriendRequest(friendRequestId: Long) = record("decline $friendRequestId", body())

        // Logs before answering, so a call shows up as soon as the repository invokes the service
        // method. Observable.just then emits one Right and completes, which blockingFirst takes.
        private fun <T> record(call: String, value: T): Observable<Either<BasicError, T>> {
            calls.add(call)
            return Observable.just(Right(value))
        }
    }

    @Test
    fun requestActionsCallTheirOwnEndpoints() {
        val repository = FriendRequestsRepositoryImpl(service)

        // The answer body is not what comes back. The Right holds the id that was passed in, as a
        // Long.
        assertEquals(7L, repository.acceptRequest(7).blockingFirst().asRight())
        assertEquals(8L, repository.declineRequest(8).blockingFirst().asRight())
        assertEquals(9L, repository.cancelRequest(9).blockingFirst().asRight())
        repository.followUser("21").blockingFirst()
        repository.unfollowUser("22").blockingFirst()

        assertEquals(listOf("accept 7", "decline 8", "cancel 9", "follow 21", "unfollow 22"), calls)
    }
}
