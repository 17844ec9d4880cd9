/*
 * Declares the settings operations; each returns an Observable of Either, so a failure arrives as
 * a BasicError value rather than as a stream error.
 */
package repository.settings

import io.reactivex.Observable
import either.Either
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import repository.settings.model.Email
import repository.settings.model.NameChangeResponse
import repository.settings.model.SettingsChangeResponse

interface SettingsRepository {
    fun changeName(name: String): Observable<Either<BasicError, NameChangeResponse>>
    fun changeEmail(email: Email): Observable<Either<BasicError, SettingsChangeResponse>>
}
