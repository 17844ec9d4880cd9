/*
 * Declares the friend and follow operations as reactive calls. Each one-off action returns an
 * Observable of Either with the error type first. Sending and declining use SendRequestError, so
 * callers can read the server's reason, and the other actions use BasicError. loadFriendRequests
 * and loadRequestCount return nothing, so their results can only reach callers through
 * observeFriendRequests and observeRequestCount. Follow and remove take String ids, while request
 * calls take Long.
 */
package app.friendrequests

import app.friendrequests.error.SendRequestError
import either.Either
import app.list.EndlessList
import app.kernel.value.UserProfile
import io.reactivex.Observable
import io.reactivex.subjects.Subject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

interface FriendService {

    fun sendFriendRequest(userId: Long): Observable<Either<SendRequestError, UserProfile>>

    fun followUser(userId: String): Observable<Either<BasicError, String>>

    fun loadFriendRequests()

    fun observeRequestCount(): Subject<Int>

    fun removeFriend(userId: String): Observable<Either<BasicError, String>>

    fun cancelRequest(userId: Long): Observable<Either<BasicError, Long>>

    fun observeFriendRequests(): Observable<EndlessList<UserProfile>>

    fun acceptRequest(userId: Long): Observable<Either<BasicError, Long>>

    fun loadRequestCount()

    fun declineRequest(userId: Long): Observable<Either<SendRequestError, Long>>

    fun unfollowUser(userId: String): Observable<Either<BasicError, String>>
}
