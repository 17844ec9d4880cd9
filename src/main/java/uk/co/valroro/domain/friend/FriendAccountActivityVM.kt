/*
 * Backs a friend's account screen with one LiveData per result and per error, all written with
 * postValue from background threads. There are two kinds of subscription. Streams and the
 * conversation-service subscriptions are followed between resume and pause. One-off repository and
 * friend-service calls go into requests and live until onCleared. Loads that publish through a
 * stream (posts, conversations) call resume first, so their output has a subscriber whatever the
 * screen's lifecycle has done.
 */
package uk.co.valroro.domain.friend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.friendrequests.FriendService
import app.friendrequests.error.SendRequestError
import app.kernel.value.UserProfile as Friend
import app.list.EndlessList
import app.posts.repository.PostService
import app.repository.friendaccount.FriendAccountRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.request.CreateConversationRequest
import uk.co.valroro.api.service.CreateConversationService
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.model.Conversation

/**
 * State of a friend's account screen: the friend, their custom fields and posts, and the outcome of
 * the actions of the profile header. The header's action codes reach these methods through
 * FriendAccountFragment.friendSelected: 3 (no relation) -> sendFriendRequest, 4 (friend) ->
 * unfriend, 5 (incoming request) -> acceptRequest, 6 (outgoing request) -> cancelFriendRequest,
 * 7 (not followed) -> followUser, 8 (followed) -> unfollowUser, 9 (message) -> openConversation;
 * each method does what its header action asks.
 */
class FriendAccountActivityVM(
    private val postService: PostService,
    private val friendAccountRepository: FriendAccountRepository,
    private val friendService: FriendService,
    private val createConversationService: CreateConversationService,
    private val hashtagColor: Int
) : ViewModel() {

    /**
     * Filled only while streams follows postService.postsStream.
     */
    private val posts = MutableLiveData<EndlessList<Post>>()
    /**
     * Cleared by friendLoaded once the screen applies it, unlike friendUpdated, which carries
     * refreshFriend's reloads.
     */
    private val friend = MutableLiveData<Friend?>()
    private val friendUpdated = MutableLiveData<Friend>()
    private val customFields = MutableLiveData<ArrayList<CustomUserField>?>()
    /**
     * followed and unfollowed carry the strings that the follow calls return.
     */
    private val followed = MutableLiveData<String?>()
    private val unfollowed = MutableLiveData<String?>()
    private val conversation = MutableLiveData<Conversation?>()
    private val relationship = MutableLiveData<Friend?>()
    private val relationshipReset = MutableLiveData<Long?>()
    private val friendAdded = MutableLiveData<Long?>()
    /**
     * Carries the id passed to unfriend, not a value from the server.
     */
    private val friendRemoved = MutableLiveData<Long?>()
    private val followError = MutableLiveData<BasicError>()
    private val unfollowError = MutableLiveData<BasicError>()
    /**
     * Fed by both the error callback of the conversation stream and the service's separate error
     * stream.
     */
    private val conversationError = MutableLiveData<Throwable>()
    private val sendRequestResult = MutableLiveData<SendRequestError?>()
    /**
     * Common error stream for send, unfriend, accept and cancel, alongside each action's own error
     * stream.
     */
    private val requestError = MutableLiveData<BasicError?>()
    /**
     * Receives posts-stream errors and failed friend or custom-field loads.
     */
    private val refreshError = MutableLiveData<BasicError>()
    private val sendRequestError = MutableLiveData<BasicError>()
    private val removeError = MutableLiveData<BasicError>()
    private val acceptError = MutableLiveData<BasicError>()
    private val cancelRequestError = MutableLiveData<BasicError>()

    // followed between resume and pause
    private var streams = CompositeDisposable()
    // one-off requests, kept until the view model is cleared
    private val requests = CompositeDisposable()
    /**
     * RxJava 1 subscriptions. pause clears them so resume can add again, and onCleared
     * unsubscribes the composite for good.
     */
    private var serviceSubscriptions = CompositeSubscription()

    fun postsLiveData(): LiveData<EndlessList<Post>> = posts
    fun friendLiveData(): LiveData<Friend?> = friend
    fun friendUpdatedLiveData(): LiveData<Friend> = friendUpdated
    fun customFieldsLiveData(): LiveData<ArrayList<CustomUserField>?> = customFields
    fun followedLiveData(): LiveData<String?> = followed
    fun unfollowedLiveData(): LiveData<String?> = unfollowed
    fun conversationLiveData(): LiveData<Conversation?> = conversation
    fun relationshipLiveData(): LiveData<Friend?> = relationship
    fun relationshipResetLiveData(): LiveData<Long?> = relationshipReset
    fun friendAddedLiveData(): LiveData<Long?> = friendAdded
    fun friendRemovedLiveData(): LiveData<Long?> = friendRemoved
    fun followErrorLiveData(): LiveData<BasicError> = followError
    fun unfollowErrorLiveData(): LiveData<BasicError> = unfollowError
    fun conversationErrorLiveData(): LiveData<Throwable> = conversationError
    fun sendRequestResultLiveData(): LiveData<SendRequestError?> = sendRequestResult
    fun requestErrorLiveData(): LiveData<BasicError?> = requestError
    fun refreshErrorLiveData(): LiveData<BasicError> = refreshError
    fun sendRequestErrorLiveData(): LiveData<BasicError> = sendRequestError
    fun removeErrorLiveData(): LiveData<BasicError> = removeError
    fun acceptErrorLiveData(): LiveData<BasicError> = acceptError
    fun cancelRequestErrorLiveData(): LiveData<BasicError> = cancelRequestError

    /**
     * Follows the posts stream and the conversation service while the screen is in front.
     */
    fun resume() {
        // A non-empty composite means a previous resume is still in force; the conversation
        // subscriptions are guarded by the same check.
        if (streams.size() > 0) return
        // Subscribed on this thread, before any load is asked for, so no published value is missed.
        streams.add(postService.postsStream()
            .subscribe { posts.postValue(it) })
        // Errors of the posts service are shown as refresh errors.
        streams.add(postService.errorsStream()
            .subscribe { refreshError.postValue(it) })
        serviceSubscriptions.add(createConversationService.asObservable()
            .subscribe({ conversation.postValue(it) }, { conversationError.postValue(it) }))
        serviceSubscriptions.add(createConversationService.errorObservable()
            .subscribe { conversationError.postValue(it) })
    }

    /**
     * Stops the posts streams and the conversation subscriptions; one-off requests keep running.
     */
    fun pause() {
        // A disposed composite disposes anything added later, so a fresh one replaces it for the
        // next resume.
        streams.dispose()
        streams = CompositeDisposable()
        serviceSubscriptions.clear()
    }

    /**
     * Loads the friend and the account's custom fields; the friend arrives on friendLiveData.
     */
    fun loadFriend(userId: String) {
        // Called first so the error stream is followed even when loading runs before the screen's
        // resume.
        resume()
        // fold sends a failure to refreshError and the profile to friendLiveData.
        requests.add(friendAccountRepository.getFriendAccount(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.fold({ refreshError.postValue(it) }, { friend.postValue(it) }) })
        // Custom fields fail onto the same refreshError as the friend.
        requests.add(friendAccountRepository.getCustomUserFields()
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.fold({ refreshError.postValue(it) }, { customFields.postValue(it) }) })
    }

    /**
     * Reloads a friend already shown; the new value arrives on friendUpdatedLiveData.
     */
    fun refreshFriend(userId: String) {
        // Same request as loadFriend, but the profile goes to friendUpdated so the screen can tell
        // a reload from the first load.
        requests.add(friendAccountRepository.getFriendAccount(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.fold({ refreshError.postValue(it) }, { friendUpdated.postValue(it) }) })
    }

    /**
     * The screen has applied the loaded friend, so the value is cleared and not applied again.
     */
    fun friendLoaded() {
        // Set directly, so this must run on the main thread.
        friend.value = null
    }

    /**
     * Loads the first page of the friend's posts.
     */
    fun loadPosts(userId: String) {
        resume()
        // The page arrives through postsStream, which resume has just subscribed.
        postService.loadAuthorPosts(userId, null, hashtagColor)
    }

    fun nextPage() {
        // Relies on the posts stream already being followed from loadPosts or resume.
        postService.loadNextPage(hashtagColor)
    }

    /**
     * Header action 3 (no relation yet): sends a friend request.
     */
    fun sendFriendRequest(userId: Long) {
        // On success, relationship receives the profile the service returns.
        requests.add(friendService.sendFriendRequest(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    sendRequestResult.postValue(error)
                    // The whole SendRequestError goes to sendRequestResult; the two BasicError
                    // streams get only its basicError.
                    sendRequestError.postValue(error.basicError)
                    requestError.postValue(error.basicError)
                }, { relationship.postValue(it) })
            })
    }

    /**
     * Header action 4 (friends): ends the friendship.
     */
    fun unfriend(userId: Long) {
        // The service takes the id as a String, so the Long is converted here.
        requests.add(friendService.removeFriend(userId.toString())
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    removeError.postValue(error)
                    requestError.postValue(error)
                }, { friendRemoved.postValue(userId) })
            })
    }

    /**
     * Header action 5 (incoming request): accepts the friend request.
     */
    fun acceptRequest(userId: Long) {
        // On success, friendAdded receives the service's value, not the userId argument.
        requests.add(friendService.acceptRequest(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    acceptError.postValue(error)
                    requestError.postValue(error)
                }, { friendAdded.postValue(it) })
            })
    }

    /**
     * Header action 6 (outgoing request): withdraws the friend request.
     */
    fun cancelFriendRequest(userId: Long) {
        // On success, relationshipReset receives the service's value.
        requests.add(friendService.cancelRequest(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result ->
                result.fold({ error ->
                    cancelRequestError.postValue(error)
                    requestError.postValue(error)
                }, { relationshipReset.postValue(it) })
            })
    }

    /**
     * Header action 7 (not followed yet): follows the user.
     */
    fun followUser(userId: String) {
        // Follow and unfollow report only on their own streams, not on requestError.
        requests.add(friendService.followUser(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.fold({ followError.postValue(it) }, { followed.postValue(it) }) })
    }

    /**
     * Header action 8 (followed): stops following the user.
     */
    fun unfollowUser(userId: String) {
        requests.add(friendService.unfollowUser(userId)
            .subscribeOn(Schedulers.io())
            .subscribe { result -> result.fold({ unfollowError.postValue(it) }, { unfollowed.postValue(it) }) })
    }

    /**
     * Header action 9 (message): opens the conversation with the user; it arrives on
     * conversationLiveData.
     */
    fun openConversation(userId: Long) {
        // Called first so the conversation service's subscriptions exist before update publishes.
        resume()
        // The request carries a list holding just this user.
        createConversationService.update(CreateConversationRequest(arrayListOf(userId)))
    }

    override fun onCleared() {
        super.onCleared()
        // pause disposes the streams and clears the service subscriptions. unsubscribe then
        // retires that composite, and requests is disposed so late answers post nothing.
        pause()
        requests.dispose()
        serviceSubscriptions.unsubscribe()
    }
}
