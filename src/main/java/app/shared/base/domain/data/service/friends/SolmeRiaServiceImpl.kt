/*
 * Forwards the friend, followed-user and follower list requests for a numeric user id to
 * SolmeRiaServiceRetrofit. Each is wrapped with setupRetrofitEndpoint into an Observable of
 * Either<BasicError, FriendsDto>, and no state is kept.
 */
package app.shared.base.domain.data.service.friends

import app.solmeria.api.FriendsService2
import either.Either
import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.solmeria.SolmeRiaServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.solmeria.dto.FriendsDto
import w.a.b.l.c.c.rxutil.setupRetrofitEndpoint

/**
 * Every call runs through setupRetrofitEndpoint, so failures arrive as a Left with code -2.
 */
class SolmeRiaServiceImpl(
    val retrofit: SolmeRiaServiceRetrofit
) : FriendsService2 {

    override fun getFriends(userId: Long): Observable<Either<BasicError, FriendsDto>> =
        retrofit.getFriends(userId)
            .setupRetrofitEndpoint()

    override fun getFollowedUsers(userId: Long): Observable<Either<BasicError, FriendsDto>> =
        retrofit.getFollowedUsers(userId)
            .setupRetrofitEndpoint()

    override fun getFollowers(userId: Long): Observable<Either<BasicError, FriendsDto>> =
        retrofit.getFollowers(userId)
            .setupRetrofitEndpoint()

    /**
     * All three lists share FriendsDto, so this one method continues any of them from the full
     * next-page URL.
     */
    override fun nextPage(url: String): Observable<Either<BasicError, FriendsDto>> =
        retrofit.nextPage(url)
            .setupRetrofitEndpoint()
}
