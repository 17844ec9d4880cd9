package app.friendaccount.api

import m.b.Tracker

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendResponseDto

/**
 * Shares its name CustomUserFieldsDto with the account service, but imports it from the
 * friendaccount package, a different type.
 */
interface FriendAccountService {

    fun getFriendAccount(userId: String): Tracker<Either<BasicError, FriendResponseDto>>

    fun getCustomUserFields(): Tracker<Either<BasicError, CustomUserFieldsDto>>

}
