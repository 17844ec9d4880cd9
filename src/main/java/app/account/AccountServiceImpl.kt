/*
 * Exposes the account operations of the Retrofit-backed interface as the general AccountService
 * type, returning each result as Observable<Either<BasicError, T>>. Every method except
 * getCustomUserFields forwards its arguments to retrofit, passes each emitted value through a
 * mapper object that wraps it as Right, and then uses onErrorReturn with a matching error mapper
 * to turn an upstream error into a Left holding a BasicError. The only state is the injected
 * retrofit, so the methods need no call order.
 */
package app.account

import com.google.gson.JsonObject
import either.Either
import io.reactivex.Observable
import okhttp3.ResponseBody
import uk.co.valroro.disciple.backend.service.account.AccountServiceRetrofit
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.service.account.AccountService
import uk.co.valroro.disciple.core.service.account.dto.AccountResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarRequestDto
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import uk.co.valroro.disciple.core.service.account.dto.CustomUserFieldsDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto
import uk.co.valroro.disciple.core.service.account.dto.UpdateAccountRequestDto

/**
 * Class is responsible for exposing API from service an re - map it to general service type
 */
class AccountServiceImpl(val retrofit: AccountServiceRetrofit) : AccountService {
    override fun completeOnboarding(): Observable<Either<BasicError, ResponseBody>> {
        // map runs before onErrorReturn, so an exception thrown by the success mapper is also
        // caught and emitted as a Left; after that Left the stream completes instead of signalling
        // onError.
        return retrofit.completeOnboarding("")
                .map(CompleteOnboardingMapper)
                .onErrorReturn(CompleteOnboardingErrorMapper)
    }

    override fun getCustomUserFields(): Observable<Either<BasicError, CustomUserFieldsDto>> {
        // This chain has no onErrorReturn, so a failed request reaches the subscriber through
        // onError rather than as a Left value.
        return retrofit.customUserFields()
                .map(GetCustomUserFieldsMapper)
    }


    override fun createAvatarRequest(createAvatarRequest: CreateAvatarRequestDto): Observable<Either<BasicError, CreateAvatarResponseDto>> {
        return retrofit.createAvatarRequest(createAvatarRequest)
                .map(CreateAvatarMapper)
                .onErrorReturn(CreateAvatarErrorMapper)
    }

    override fun getAccount(): Observable<Either<BasicError, AccountResponseDto>> {
        return retrofit.getAccount()
                .map(GetAccountMapper)
                .onErrorReturn(GetAccountErrorMapper)
    }

    override fun getMailingList(): Observable<Either<BasicError, MailingResponseDto>> {
        return retrofit.getMailingList()
                .map(GetMailingListMapper)
                .onErrorReturn(GetMailingListErrorMapper)
    }

    override fun updateCustomUserValues(values: JsonObject): Observable<Either<BasicError, ResponseBody>> {
        return retrofit.updateCustomUserValues(values)
                .map(UpdateCustomUserValuesMapper)
                .onErrorReturn(UpdateCustomUserValuesErrorMapper)
    }

    override fun updateUserAccount(request: UpdateAccountRequestDto): Observable<Either<BasicError, AccountResponseDto>> {
        return retrofit.updateUserAccount(request)
                .map(UpdateUserAccountMapper)
                .onErrorReturn(UpdateUserAccountErrorMapper)
    }

    override fun registerMailingList(listId: String): Observable<Either<BasicError, ResponseBody>> {
        return retrofit.registerMailingList(listId, "")
                .map(RegisterMailingListMapper)
                .onErrorReturn(RegisterMailingListErrorMapper)
    }

}
