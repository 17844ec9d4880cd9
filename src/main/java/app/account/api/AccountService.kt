package app.account.api

import h.h.d.ActivityRequestCode

import m.b.Tracker

import q.ResponseBody

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto

/**
 * Each call returns a Tracker wrapping Either, so failures arrive as a BasicError on the left side
 * instead of being thrown.
 */
interface AccountService {
    fun getAccount(): Tracker<Either<BasicError, AccountResponseDto>>

    fun updateUserAccount(request: UpdateAccountRequestDto): Tracker<Either<BasicError, AccountResponseDto>>

    fun getCustomUserFields(): Tracker<Either<BasicError, CustomUserFieldsDto>>

    /**
     * Unlike the other methods this takes an ActivityRequestCode rather than a DTO, and yields the
     * raw ResponseBody with nothing parsed.
     */
    fun updateCustomUserValues(values: ActivityRequestCode): Tracker<Either<BasicError, ResponseBody>>

    fun getMailingList(): Tracker<Either<BasicError, MailingResponseDto>>

    fun logout(): Tracker<Either<BasicError, ResponseBody>>

    /**
     * userId is passed as a String here, while the friend services take Long ids.
     */
    fun deactivateAccount(userId: String): Tracker<Either<BasicError, ResponseBody>>

    fun createAvatarRequest(request: CreateAvatarRequestDto): Tracker<Either<BasicError, CreateAvatarResponseDto>>
}
