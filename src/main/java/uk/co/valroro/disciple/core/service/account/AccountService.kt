/*
 * Reactive client contract for the signed-in user's account: the profile, custom fields, mailing
 * lists, avatar and onboarding. Every call returns an Observable of Either, so callers branch on
 * the left side for a BasicError and the right side for the parsed reply. Calls whose reply
 * carries no modelled data hand back the raw ResponseBody.
 */
package uk.co.valroro.disciple.core.service.account

import com.google.gson.JsonObject
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto

/**
 * The signed-in user's account on the server; failures arrive as a BasicError on the left side.
 */
interface AccountService {
    /**
     * Returns the account wrapped in AccountResponseDto; read .user for the fields.
     */
    fun getAccount(): Observable<Either<BasicError, AccountResponseDto>>

    /**
     * Replies in the same shape as getAccount. UpdateAccountRequestDto defaults
     * onboardingCompleted to true, so a request built only to change, say, displayName still sends
     * that flag as true.
     */
    fun updateUserAccount(request: UpdateAccountRequestDto): Observable<Either<BasicError, AccountResponseDto>>

    /**
     * Gives the field definitions; the user's own values sit in AccountDto.customUserValues,
     * matched by fieldId to CustomFieldDto.id.
     */
    fun getCustomUserFields(): Observable<Either<BasicError, CustomUserFieldsDto>>

    /**
     * values is a raw JSON object, so nothing here checks its keys against the field definitions.
     */
    fun updateCustomUserValues(values: JsonObject): Observable<Either<BasicError, ResponseBody>>

    fun getMailingList(): Observable<Either<BasicError, MailingResponseDto>>

    /**
     * listId is the MailingItemDto.id of a list returned by getMailingList.
     */
    fun registerMailingList(listId: String): Observable<Either<BasicError, ResponseBody>>

    /**
     * The reply's avatar is nullable, so callers must handle a missing image.
     */
    fun createAvatarRequest(createAvatarRequest: CreateAvatarRequestDto): Observable<Either<BasicError, CreateAvatarResponseDto>>

    fun completeOnboarding(): Observable<Either<BasicError, ResponseBody>>
}
