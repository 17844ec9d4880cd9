/*
 * Backs the change-name dialog. The screen observes viewState, feeds the validator's results
 * through maxLength, subscribes to stream for server-explained errors, and calls changeName on
 * submit. changeName trims the name and sends it on the io scheduler. A Left becomes an
 * ErrorState, a Right with an error pair goes to stream, and a clean Right reloads the account
 * once before posting SuccessState. Results are posted with postValue because they arrive off the
 * main thread. Subscriptions live in disposables and end with the view model.
 */
package uk.co.talrolor.domain.settings.name

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import account.repository.AccountService
import app.form.validation.InputCallback
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import repository.settings.SettingsRepository
import either.Either
import uk.co.valroro.omd.R

/**
 * Changes the user's display name through the settings repository and reloads the account once
 * the server took it. Validation results of the name being typed arrive through [maxLength] and
 * become [ChangeNameDialogView.ValidState]s; errors the server explains come out of [stream] as
 * a (title, description) pair.
 */
class ChangeNameDialogVM(
    application: Application,
    private val settingsRepository: SettingsRepository,
    private val accountRepository: AccountService
) : AndroidViewModel(application) {

    val viewState = MutableLiveData<ChangeNameDialogView>()

    /**
     * A PublishSubject keeps nothing, so an error emitted while no one subscribes to stream is
     * lost.
     */
    private val errors = PublishSubject.create<Pair<String, String>>()

    private val disposables = CompositeDisposable()

    /**
     * Receives the validator's verdict on the typed name and turns it into the dialog's state.
     */
    val maxLength: InputCallback = object : InputCallback {
        // A valid name enables saving and shows the helper subtitle with no error.
        override fun onValid() {
            viewState.postValue(ChangeNameDialogView.ValidState(true, null,
                text(R.string.dialog_change_username_question_subtitle)))
        }

        // An unchanged name keeps saving disabled but shows no error.
        override fun onUnchanged() {
            viewState.postValue(ChangeNameDialogView.ValidState(false, null,
                text(R.string.dialog_change_username_question_subtitle)))
        }

        override fun onTooLong() {
            viewState.postValue(ChangeNameDialogView.ValidState(false,
                text(R.string.error_message_validate_username), null))
        }

        override fun onTooShort() {
            viewState.postValue(ChangeNameDialogView.ValidState(false,
                text(R.string.error_message_empty_username), null))
        }
    }

    private fun text(id: Int): String = getApplication<Application>().getString(id)

    fun stream(): Observable<Pair<String, String>> = errors

    fun changeName(name: String?) {
        // A null name does nothing; surrounding spaces are dropped, so " ab " is saved as "ab".
        val newName = name?.trim() ?: return
        // An empty server message on a Left falls back to the generic error text.
        disposables.add(
            settingsRepository.changeName(newName)
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    when (result) {
                        is Either.EitherLeft -> viewState.postValue(
                            ChangeNameDialogView.ErrorState(
                                result.a.errorMessage.ifEmpty { text(R.string.error_generic) }))
                        is Either.Right -> {
                            // A Right can still carry a (title, description) error pair, which
                            // goes to stream rather than to viewState.
                            val error = result.b.error
                            if (error != null) {
                                errors.onNext(error)
                            } else {
                                // take(1) ends the reload after the first account arrives, and
                                // adding it to disposables lets onCleared stop it.
                                disposables.add(accountRepository.getCurrentAccount().take(1)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe({
                                        viewState.postValue(ChangeNameDialogView.SuccessState(newName))
                                    }, {
                                        // A failed reload still posts SuccessState, since the
                                        // change itself already succeeded.
                                        viewState.postValue(ChangeNameDialogView.SuccessState(newName))
                                    }))
                            }
                        }
                    }
                }, { throwable ->
                    viewState.postValue(ChangeNameDialogView.ErrorState(
                        throwable.localizedMessage ?: text(R.string.error_generic)))
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the pending change and reload stops them from posting any more results.
        disposables.clear()
    }
}
