/*
 * Wraps a friend-request service in RxJava streams that run on the IO scheduler, and turns thrown
 * errors into Left values so callers get Either results instead of error terminations. The two
 * load methods subscribe internally and push what they get into shared state: a request-count
 * subject and an endless list store, which callers read through observeRequestCount and
 * observeFriendRequests. The action methods return cold Observables that call the service only
 * once subscribed. Because the count subject is a PublishSubject, an observer must subscribe
 * before a load finishes to receive its value.
 */
package app.friendrequests

import either.Either
import either.Either.EitherLeft
import either.Either.Right
import either.asRight
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import app.kernel.value.UserProfile
import either.toBasicError
import app.friendrequests.mapper.FriendRequestMapper
import app.friendrequests.error.SendRequestError
import app.friendrequests.api.FriendRequestService
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.schedulers.Schedulers
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestsResponseDto

class FriendRequestsRepositoryImpl(val sendFriendRequestService: FriendRequestService) : FriendService {
    /**
     * Filled only by loadFriendRequests; observers see it through observeFriendRequests.
     */
    private val requestsList: ListStateManager<UserProfile> = EndlessListStoreImpl()
    /**
     * Fed by both load methods; it keeps no last value, so late subscribers miss earlier counts.
     */
    private val totalRequestsSubject = PublishSubject.create<Int>()

    override fun loadRequestCount() {
        // If asRight() yields null, the !! throws inside map, and onErrorReturn turns that, or any
        // upstream error, into a count of 0.
        sendFriendRequestService.getFriendRequests().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map { it.asRight()!!.meta.totalCount }
                .onErrorReturn { 0 }
                .subscribe(totalRequestsSubject::onNext)
    }

    override fun loadFriendRequests() {
        sendFriendRequestService.getFriendRequests().observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map<Either<BasicError, List<UserProfile>>> {
                    // A non-Right response makes this throw, which the onErrorReturn below turns
                    // into a Left.
                    val dtoModel = it.asRight()!!
                    // The count is published as a side effect before the profiles are mapped, so
                    // count observers update even though this method returns nothing.
                    totalRequestsSubject.onNext(dtoModel.meta.totalCount)
                    Right(dtoModel.friendRequests.map { FriendRequestMapper.mapFriendRequestToFriend(it) })
                }.onErrorReturn { EitherLeft<BasicError>(BasicError()) }
                .subscribe {
                    // A Left is dropped and the list is left as it was; only a Right page is
                    // appended.
                    it.fold({ }, { requestsList.append(it) })
                }
    }

    override fun acceptRequest(id: Long): Observable<Either<BasicError, Long>> {
        // onErrorReturn sits before map so a thrown error becomes a Left and goes through the same
        // fold. The fold keeps a Left's error but replaces a success payload with the id passed
        // in, so accepting 42 yields a Right of 42 whatever the server returned.
        return sendFriendRequestService.acceptFriendRequest(id)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(it) },
                            { response.right(id) })
                }
    }

    /**
     * Same shape as acceptRequest, with the user id as the success value.
     */
    override fun unfollowUser(userId: String): Observable<Either<BasicError, String>> {
        return sendFriendRequestService.unfollowUser(userId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(it) },
                            { response.right(userId) })
                }
    }

    override fun followUser(userId: String): Observable<Either<BasicError, String>> {
        return sendFriendRequestService.followUser(userId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(it) },
                            { response.right(userId) })
                }
    }

    /**
     * Calls the service's unfriendUser; success carries the given user id.
     */
    override fun removeFriend(userId: String): Observable<Either<BasicError, String>> {
        return sendFriendRequestService.unfriendUser(userId)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(it) },
                            { response.right(userId) })
                }
    }

    /**
     * Hands out the store's list stream directly.
     */
    override fun observeFriendRequests(): Observable<EndlessList<UserProfile>> {
        return requestsList.publishList
    }

    override fun cancelRequest(id: Long): Observable<Either<BasicError, Long>> {
        return sendFriendRequestService.cancelFriendRequest(id)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(it) },
                            { response.right(id) })
                }
    }

    /**
     * The error side is rebuilt as a SendRequestError from the request id plus the BasicError, so
     * a failure still says which request it concerns.
     */
    override fun declineRequest(id: Long): Observable<Either<SendRequestError, Long>> {
        return sendFriendRequestService.declineFriendRequest(id)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(FriendRequestMapper.toSendRequestError(id, it)) },
                            { response.right(id) })
                }
    }

    /**
     * The id is turned into request params first; on success the response is mapped to a
     * UserProfile and the fold result is cast to the declared Either type.
     */
    override fun sendFriendRequest(id: Long): Observable<Either<SendRequestError, UserProfile>> {
        return sendFriendRequestService.sendFriendRequest(FriendRequestMapper.toSendRequestParams(id))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .onErrorReturn { EitherLeft<BasicError>(it.toBasicError()) }
                .map { response ->
                    response.fold({ response.left(FriendRequestMapper.toSendRequestError(id, it)) },
                            { response.right(FriendRequestMapper.mapResponseToFriend(it)) }) as Either<SendRequestError, UserProfile>
                }
    }

    /**
     * Returned as a Subject, not just an Observable, so callers can also push counts into it.
     */
    override fun observeRequestCount(): Subject<Int> {
        return totalRequestsSubject
    }

}
