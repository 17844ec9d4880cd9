package app.friends

import m.b.g_2

import u.o.b

import uk.co.valroro.disciple.core.kernel.model.value.BasicError

import app.kernel.value.UserProfile
import app.list.EndlessList

/**
 * Exposes friends, blocked users and followers as separate endless lists, with failures reported
 * on one shared error stream.
 */
interface FriendsRepository {
    val friends: g_2<EndlessList<UserProfile>>
    val blockedFriends: g_2<EndlessList<UserProfile>>
    val followers: g_2<EndlessList<UserProfile>>
    val errors: b<BasicError>

    fun loadFriends(userId: Long)
    fun loadBlockedFriends()
    fun loadFollowers(userId: Long)
    fun acceptFriendRequest(requestId: Long)

    fun reload()
    fun clear()

}
