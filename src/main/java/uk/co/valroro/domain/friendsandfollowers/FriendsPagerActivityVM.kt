/*
 * Serves the friends pager. resume subscribes to the repository's three list streams, its error
 * stream and UpdateFriend events from the event bus, and pause drops them. start asks each list
 * for its first page once; the answers come back through the list streams, not from the load
 * calls. Friend-request actions run as one-off requests whose outcomes fan out to per-tab
 * LiveData, so each tab observes its own copies.
 */
package uk.co.valroro.domain.friendsandfollowers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.events2.EventBus
import app.events2.UpdateFriend
import app.friendrequests.FriendService
import app.friendrequests.error.SendRequestError
import app.friends.FriendsRepository
import app.kernel.value.UserProfile as Friend
import app.list.EndlessList
import app.repository.friendaccount.FriendAccountRepository
import either.asRight
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import rx.Subscription
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

/**
 * Shared by the three tabs of the friends pager (friends, followers, following of one user); each
 * tab reads its own list and relationship streams. Friend actions taken on any tab are reported on
 * all three, so a user shown on several tabs is updated everywhere.
 */
class FriendsPagerActivityVM(
    private val friendAccountRepository: FriendAccountRepository,
    private val friendsRepository: FriendsRepository,
    private val friendService: FriendService,
    private val eventBus: EventBus,
    private val userId: Long
) : ViewModel() {

    /**
     * Set by whichever list emitted last, so it reflects only that list's state.
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * Gets every repository error, the same values as friendsError; clearErrors leaves it
     * unchanged.
     */
    val connectivity = MutableLiveData<BasicError>()
    /**
     * Gets every refusal from addFriend, ignored ones included.
     */
    val sendRequestErrors = MutableLiveData<SendRequestError?>()

    val friendsList = MutableLiveData<EndlessList<Friend>>()
    val relationshipUpdated = MutableLiveData<Friend?>()
    val friendRemoved = MutableLiveData<Long?>()
    val friendRequestError = MutableLiveData<SendRequestError?>()
    /**
     * Receives the refusals the server ignores, which addFriend treats as sent.
     */
    val friendAdded = MutableLiveData<SendRequestError?>()
    val friendsError = MutableLiveData<BasicError?>()
    val friendsRelationship = MutableLiveData<Friend?>()

    val followersList = MutableLiveData<EndlessList<Friend>>()
    val followersRelationshipUpdated = MutableLiveData<Friend?>()
    val followersRemoved = MutableLiveData<Long?>()
    val followersRequestError = MutableLiveData<SendRequestError?>()
    /**
     * The Alt streams receive removeFriend's failures, wrapped with the user's id.
     */
    val followersRequestErrorAlt = MutableLiveData<SendRequestError?>()

    val followingList = MutableLiveData<EndlessList<Friend>>()
    val followingRelationshipUpdated = MutableLiveData<Friend?>()
    val followingRemoved = MutableLiveData<Long?>()
    val followingRequestError = MutableLiveData<SendRequestError?>()
    val followingRequestErrorAlt = MutableLiveData<SendRequestError?>()

    // followed between resume and pause
    private var streams = CompositeDisposable()
    // one-off requests, kept until the view model is cleared
    private val requests = CompositeDisposable()
    /**
     * An RxJava 1 subscription, so it lives outside the disposable composite and is ended
     * separately in pause.
     */
    private var errorSubscription: Subscription? = null
    /**
     * Survives pause and resume, so the first pages are requested once per view model.
     */
    private var started = false

    /**
     * Follows the three lists, repository errors and friend updates posted by other screens.
     */
    fun resume() {
        // A second resume before pause would double every post; the error subscription shares this
        // guard.
        if (streams.size() > 0) return
        streams.add(friendsRepository.friends.subscribeOn(Schedulers.io())
            .subscribe { friendsList.postValue(it); loading.postValue(it is EndlessList.Loading) })
        streams.add(friendsRepository.followers.subscribeOn(Schedulers.io())
            .subscribe { followersList.postValue(it); loading.postValue(it is EndlessList.Loading) })
        streams.add(friendsRepository.followedUsers.subscribeOn(Schedulers.io())
            .subscribe { followingList.postValue(it); loading.postValue(it is EndlessList.Loading) })
        // Bus events are moved to the main thread; postRelationship passes them on to all three
        // tabs.
        streams.add(eventBus.observe(UpdateFriend::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { postRelationship(it.friend) })
        errorSubscription = friendsRepository.errors.subscribe {
            friendsError.postValue(it)
            connectivity.postValue(it)
        }
    }

    fun pause() {
        streams.dispose()
        // Replaced because a disposed composite would dispose later additions at once.
        streams = CompositeDisposable()
        errorSubscription?.unsubscribe()
        errorSubscription = null
    }

    /**
     * Loads the first page of every list, once; later calls leave the lists as they are.
     */
    fun start() {
        if (started) return
        started = true
        loadFriends()
        loadFollowers()
        loadFollowing()
    }

    fun loadFriends() = friendsRepository.loadFriends(userId)

    fun loadFollowers() = friendsRepository.loadFollowers(userId)

    /**
     * No user id is passed for the followed list, unlike the other two.
     */
    fun loadFollowing() = friendsRepository.loadFollowedUsers()

    /**
     * A load replaces the list from its first page, so a refresh loads the list again; the other
     * two tabs keep theirs.
     */
    fun refreshFriends() = loadFriends()

    fun refreshFollowers() = loadFollowers()

    fun refreshFollowing() = loadFollowing()

    fun clearErrors() {
        // Only friendsError is reset; connectivity keeps its last error.
        friendsError.postValue(null)
    }

    /**
     * Loads the user's relationship with the current account; it arrives on friendsRelationship.
     */
    fun loadFriendStatus(userId: Long) {
        // The parameter shadows the constructor's userId, so the status is for the user given
        // here; failures are dropped.
        requests.add(friendAccountRepository.getFriendAccount(userId.toString())
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.asRight()?.let { friendsRelationship.postValue(it) } })
    }

    /**
     * Sends a friend request. The answer updates the user's row on every tab; a refusal is reported
     * on the request error streams and, for a dialog, on sendRequestErrors. A request the server
     * ignores is answered as sent, so it goes to friendAdded.
     */
    fun addFriend(userId: Long) {
        requests.add(friendService.sendFriendRequest(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    if (error.isIgnored()) {
                        friendAdded.postValue(error)
                    } else {
                        // Other refusals go to every tab's request error stream.
                        friendRequestError.postValue(error)
                        followersRequestError.postValue(error)
                        followingRequestError.postValue(error)
                    }
                    // Runs for both kinds of refusal.
                    sendRequestErrors.postValue(error)
                }, { profile -> postRelationship(profile) })
            })
    }

    /**
     * Withdraws the friend request sent to the user (the list rows offer it while the request is
     * outgoing); a failure is reported on the alternative error streams with the user's id.
     */
    fun removeFriend(userId: Long) {
        requests.add(friendService.cancelRequest(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    val requestError = SendRequestError(userId, error)
                    // The failure is wrapped with the user's id so a tab can find the row it
                    // concerns; friendRequestError, shared with addFriend, gets it too.
                    friendRequestError.postValue(requestError)
                    followersRequestErrorAlt.postValue(requestError)
                    followingRequestErrorAlt.postValue(requestError)
                }, {
                    // Success removes the user from whichever tabs show them.
                    friendRemoved.postValue(userId)
                    followersRemoved.postValue(userId)
                    followingRemoved.postValue(userId)
                })
            })
    }

    private fun postRelationship(profile: Friend) {
        relationshipUpdated.postValue(profile)
        followersRelationshipUpdated.postValue(profile)
        followingRelationshipUpdated.postValue(profile)
    }

    override fun onCleared() {
        super.onCleared()
        // pause ends the streams and the error subscription; pending requests are disposed so
        // their answers never post.
        pause()
        requests.dispose()
    }
}
