package app.friends

import io.reactivex.Observable

import rx.subjects.PublishSubject

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

import app.kernel.value.UserProfile
import app.list.EndlessList

/**
 * Exposes friends, followed users and followers as separate endless lists, with failures reported
 * on one shared error stream.
 */
interface FriendsRepository {
    val friends: Observable<EndlessList<UserProfile>>
    val followedUsers: Observable<EndlessList<UserProfile>>
    val followers: Observable<EndlessList<UserProfile>>
    val errors: PublishSubject<BasicError>

    fun loadFriends(userId: Long)
    fun loadFollowedUsers()
    fun loadFollowers(userId: Long)
    fun acceptFriendRequest(requestId: Long)

    fun reload()
    fun clear()

}
