/*
 * Keeps three list stores, each filled by load(): it sets the list to loading, subscribes on io,
 * then replaces the list with the mapped users and next link or sets the error. userId records the
 * last user passed to loadFriends or loadFollowers. The calls without a user argument (followed
 * users, accepting a request, reload) use it, and do nothing before one is set.
 */
package app.shared.base.domain.core.repository.friends

import android.annotation.SuppressLint
import app.friends.FriendsRepository
import app.friends.mapper.FriendMapper
import app.kernel.value.UserProfile
import app.list.EndlessList
import app.list.EndlessListStoreImpl
import app.list.ListStateManager
import app.solmeria.api.FriendsService2
import either.Either
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import rx.subjects.PublishSubject
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.solmeria.dto.FriendsDto

/**
 * A user's friends, followers and followed users, one paged list each. The followed users are
 * those of the user whose friends or followers were loaded last. A failed load puts its list in
 * the error state and is also published on errors.
 */
@SuppressLint("CheckResult")
class FriendsRepositoryImpl(private val friendsService: FriendsService2) : FriendsRepository {

    private val friendsList: ListStateManager<UserProfile> = EndlessListStoreImpl()
    private val followersList: ListStateManager<UserProfile> = EndlessListStoreImpl()
    private val followedList: ListStateManager<UserProfile> = EndlessListStoreImpl()

    private var userId: Long? = null

    override val friends: Observable<EndlessList<UserProfile>>
        get() = friendsList.list

    /**
     * The users that the user follows.
     */
    override val followedUsers: Observable<EndlessList<UserProfile>>
        get() = followedList.list

    override val followers: Observable<EndlessList<UserProfile>>
        get() = followersList.list

    override val errors: PublishSubject<BasicError> = PublishSubject.create()

    override fun loadFriends(userId: Long) {
        this.userId = userId
        load(friendsList, friendsService.getFriends(userId))
    }

    override fun loadFollowedUsers() {
        val user = userId ?: return
        load(followedList, friendsService.getFollowedUsers(user))
    }

    override fun loadFollowers(userId: Long) {
        this.userId = userId
        load(followersList, friendsService.getFollowers(userId))
    }

    /**
     * A request accepted elsewhere adds a friend: the friends list is loaded again.
     */
    override fun acceptFriendRequest(requestId: Long) {
        val user = userId ?: return
        load(friendsList, friendsService.getFriends(user))
    }

    /**
     * Reloads all three lists for the remembered user; loadFriends and loadFollowers set userId to
     * that same value again.
     */
    override fun reload() {
        val user = userId ?: return
        loadFriends(user)
        loadFollowers(user)
        loadFollowedUsers()
    }

    /**
     * Resets the lists but keeps userId, so a reload after clear still loads the last user.
     */
    override fun clear() {
        friendsList.reset()
        followersList.reset()
        followedList.reset()
    }

    /**
     * Each load replaces its whole list and keeps dto.meta?.next as the next-page link. Users for
     * whom the mapper gives null are dropped.
     */
    private fun load(list: ListStateManager<UserProfile>, call: Observable<Either<BasicError, FriendsDto>>) {
        list.loading()
        call.subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    result.fold({ error ->
                        list.error(error.errorCode, error.errorMessage, error.exception)
                        // Only a Left reaches errors; a thrown failure only sets the list's error
                        // state.
                        errors.onNext(error)
                    }, { dto ->
                        list.replaceList(dto.users.mapNotNull { FriendMapper.toFriend(it) }, dto.meta?.next)
                    })
                }, { throwable ->
                    list.error(null, null, throwable)
                })
    }
}
