/*
 * Declares three user-list reads by Long userId: friends, followed users and followers. All three
 * yield FriendsDto, so nextPage can continue any of them from a url string.
 */
package app.solmeria.api

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.solmeria.dto.FriendsDto

interface FriendsService2 {
    fun getFriends(userId: Long): Observable<Either<BasicError, FriendsDto>>

    fun getFollowedUsers(userId: Long): Observable<Either<BasicError, FriendsDto>>

    fun getFollowers(userId: Long): Observable<Either<BasicError, FriendsDto>>

    fun nextPage(url: String): Observable<Either<BasicError, FriendsDto>>

}
