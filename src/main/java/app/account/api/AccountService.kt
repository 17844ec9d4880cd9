/*
 * Declares the account operations. Each one returns an RxJava Observable whose Either holds either
 * a BasicError or the result. Profile reads and updateUserAccount share AccountResponseDto, so an
 * update gives back the same shape as a fresh read.
 */
package app.account.api

import com.google.gson.JsonObject

import io.reactivex.Observable

import okhttp3.ResponseBody

import either.Either

import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto

interface AccountService {
    fun getAccount(): Observable<Either<BasicError, AccountResponseDto>>

    fun updateUserAccount(request: UpdateAccountRequestDto): Observable<Either<BasicError, AccountResponseDto>>

    fun getCustomUserFields(): Observable<Either<BasicError, CustomUserFieldsDto>>

    /**
     * Values go as a raw Gson JsonObject rather than a DTO, and the reply comes back as an
     * unparsed ResponseBody.
     */
    fun updateCustomUserValues(values: JsonObject): Observable<Either<BasicError, ResponseBody>>

    fun getMailingList(): Observable<Either<BasicError, MailingResponseDto>>

    fun logout(): Observable<Either<BasicError, ResponseBody>>

    fun deactivateAccount(userId: String): Observable<Either<BasicError, ResponseBody>>

    fun createAvatarRequest(request: CreateAvatarRequestDto): Observable<Either<BasicError, CreateAvatarResponseDto>>
}
