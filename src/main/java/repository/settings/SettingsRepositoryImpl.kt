/*
 * Sends name and email changes to SettingsService on the io scheduler. Each successful reply
 * becomes a response model, and InAppEvent.UpdateAccount is posted on the in-app event bus. A Left
 * from the service passes through unchanged, and a thrown error is turned into a Left by
 * ThrowableErrorMapper.
 */
package repository.settings

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import either.Either
import app.events.InAppEventBus as DiscipleEventBus
import app.events.InAppEvent
import either.map
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import repository.settings.model.Email
import repository.settings.model.NameChangeResponse
import repository.settings.model.SettingsChangeResponse
import app.settings.SettingsService
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayEmailRequestDto
import uk.co.valroro.disciple.core.service.settings.dto.ChangeDisplayNameRequestDto

class SettingsRepositoryImpl(
        private val eventBus: DiscipleEventBus,
        private val settingsService: SettingsService
) : SettingsRepository {
    override fun changeEmail(email: Email): Observable<Either<BasicError, SettingsChangeResponse>> {
        // Only the email string goes into the request, and the reply's email.requiresConfirmation
        // becomes the result.
        return settingsService.changeEmail(ChangeDisplayEmailRequestDto(email.email))
                .subscribeOn(Schedulers.io())
                .map {
                    // Either.map runs this block only for a Right, so UpdateAccount is posted only
                    // after a successful change, and a Left keeps its error.
                    it.map {
                        eventBus.post(InAppEvent.UpdateAccount)
                        SettingsChangeResponse(it.email.requiresConfirmation)
                    }
                }
                .onErrorReturn(ThrowableErrorMapper)
    }

    /**
     * As in changeEmail, a thrown error becomes a Left through ThrowableErrorMapper instead of
     * reaching the subscriber as onError.
     */
    override fun changeName(name: String): Observable<Either<BasicError, NameChangeResponse>> {
        return settingsService.changeDisplayName(ChangeDisplayNameRequestDto(name))
                .subscribeOn(Schedulers.io())
                .map {
                    it.map {
                        eventBus.post(InAppEvent.UpdateAccount)

                        // The reply's error pair is carried inside a successful response rather
                        // than being turned into a Left.
                        NameChangeResponse(it.error)
                    }
                }
                .onErrorReturn { ThrowableErrorMapper.apply(it) }
    }
}
