/*
 * Declares the account operations. Each remote call returns an Observable of an Either whose left
 * side holds a BasicError and whose right side holds the result. Plain nullable getters give the
 * account held in memory, and a stream carries account updates.
 */
package account.repository

import app.posts.repository.PageListener
import either.Either
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import okhttp3.ResponseBody
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.service.account.dto.CreateAvatarResponseDto
import org.joda.time.DateTime
import java.util.ArrayList

interface AccountService {
    fun getCurrentAccount(): Observable<Either<BasicError, Account>>

    fun logout(): Observable<Either<BasicError, ResponseBody>>

    fun register(
        bornAt: DateTime,
        email: String,
        password: String,
        firstName: String,
        lastName: String,
        displayName: String,
        subscribeToNewsLetter: Boolean
    ): Observable<Either<BasicError, Account>>

    /**
     * As a BehaviorSubject it hands its latest Either, if it has one, to each new subscriber
     * before any later updates, so late observers still see the current account state.
     */
    fun accountStream(): BehaviorSubject<Either<BasicError, Account>>

    /**
     * The nullable return means callers must handle having no account.
     */
    fun getCachedAccount(): Account?

    /**
     * The cached account, under the names the fragments read it by.
     */
    val account: Account?

    fun currentAccount(): Account?

    fun clear()

    fun getMailingList(): Observable<Either<BasicError, List<MailingItem>>>

    fun setIds(ids: List<String>)

    fun updateCustomUserValues(channelValues: JsonObject): Observable<Either<BasicError, Account>>

    fun getCustomUserFields(): Observable<Either<BasicError, ArrayList<CustomUserField>>>

    fun uploadAvatar(fileRaw: UploadMediaFile, listener: PageListener): Observable<Either<BasicError, CreateAvatarResponseDto>>
}
