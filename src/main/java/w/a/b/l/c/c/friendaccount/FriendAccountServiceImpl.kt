/*
 * Fetches custom user fields and friend accounts through FriendAccountServiceRetrofit, and uses
 * the mapper objects to wrap each fetched value in Either.Right.
 */
package w.a.b.l.c.c.friendaccount

import io.reactivex.Observable
import uk.co.valroro.disciple.backend.service.friendaccount.FriendAccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto
import either.Either
import app.friendaccount.api.FriendAccountService

class FriendAccountServiceImpl(
    val retrofit: FriendAccountServiceRetrofit
) : FriendAccountService {

    /**
     * There is no onErrorReturn here, so a failure reaches subscribers as onError rather than as a
     * Left.
     */
    override fun getCustomUserFields(): Observable<Either<BasicError, CustomUserFieldsDto>> =
        retrofit
            .customUserFields()
            .map(CustomUserFieldsMapper)

    /**
     * A stream error becomes an Either.EitherLeft with code -1 through FriendErrorMapper.
     */
    override fun getFriendAccount(userId: String): Observable<Either<BasicError, FriendResponseDto>> =
        retrofit
            .getFriendAccount(userId)
            .map(FriendResponseMapper)
            .onErrorReturn(FriendErrorMapper)
}
