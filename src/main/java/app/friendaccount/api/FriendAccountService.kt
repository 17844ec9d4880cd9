/*
 * Declares reads of a user account by id and of the custom user fields, each returned as an
 * Observable whose Either holds a BasicError or the result. Its CustomUserFieldsDto comes from the
 * friendaccount package, not the account one.
 */
package app.friendaccount.api

import io.reactivex.Observable

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

interface FriendAccountService {

    fun getFriendAccount(userId: String): Observable<Either<BasicError, FriendResponseDto>>

    fun getCustomUserFields(): Observable<Either<BasicError, CustomUserFieldsDto>>

}
