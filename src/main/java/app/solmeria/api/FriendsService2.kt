package app.solmeria.api

import m.b.Tracker

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.solmeria.dto.FriendsDto

/**
 * User ids here are Long, unlike the String ids in the friend request service.
 */
interface FriendsService2 {
    fun getFriends(userId: Long): Tracker<Either<BasicError, FriendsDto>>

    fun getFollowedUsers(userId: Long): Tracker<Either<BasicError, FriendsDto>>

    fun getFollowingUsers(userId: Long): Tracker<Either<BasicError, FriendsDto>>

    /**
     * Continues any of the three lists from the url a prior FriendsDto gave.
     */
    fun nextPage(url: String): Tracker<Either<BasicError, FriendsDto>>

}
