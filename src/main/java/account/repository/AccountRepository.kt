/*
 * Declares the signed-in user's account operations as reactive calls. Each call returns an
 * Observable whose items are Either values: a BasicError on the left or the result on the right,
 * so a failure arrives as an item to fold rather than only as a stream error. Loading the user,
 * updating the profile and updating custom field values all yield an Account, which latestUser and
 * latestUserInstance expose to screens that did not make the call themselves.
 */
package account.repository

import app.posts.repository.PageListener
import com.google.gson.JsonObject
import either.Either
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import okhttp3.ResponseBody
import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto

/**
 * The signed-in user's account: loading and updating it, and the latest one loaded.
 */
interface AccountRepository {
    fun getMailingList(): Observable<Either<BasicError, List<MailingItem>>>

    fun loadCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>>

    fun updateUser(bornAt: DateTime?,
                   sex: String?,
                   location: String?,
                   facebookToken: String?,
                   displayName: String?,
                   email: String?,
                   onboardingCompleted: Boolean): Observable<Either<BasicError, Account>>

    fun loadUser(): Observable<Either<BasicError, Account>>

    fun clear()

    /**
     * A BehaviorSubject hands its latest item to each new subscriber at once, so a screen that
     * subscribes late still gets the last account result, whether an error or an Account.
     */
    fun latestUser(): BehaviorSubject<Either<BasicError, Account>>

    /**
     * The account without the Either wrapper; the type allows null, so callers must handle having
     * no account.
     */
    fun latestUserInstance(): Account?

    fun registerMailingList(ids: List<String>)

    fun uploadAvatar(file: UploadMediaFile, listener: PageListener): Observable<Either<BasicError, CreateAvatarResponseDto>>

    fun updateCustomUserValues(values: JsonObject): Observable<Either<BasicError, Account>>

    fun completeOnboarding(): Observable<Either<BasicError, ResponseBody>>
}
