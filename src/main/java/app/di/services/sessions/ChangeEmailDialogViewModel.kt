/*
 * Drives a change-email dialog as a small state machine kept in a LiveData. Each edit is checked
 * and turned into a Validated event, and a submit calls the settings repository, whose reply
 * becomes a Succeeded or Failed event. update reduces each event against the current state. Once
 * the state is Success, later events leave it unchanged. Request subscriptions live in bag, so
 * detach drops pending replies.
 */
package app.di.services.sessions

import android.app.Application
import android.text.Editable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.services.sessions.ChangeEmailDialogView.Error
import app.di.services.sessions.ChangeEmailDialogView.Ready
import app.di.services.sessions.ChangeEmailDialogView.Success
import app.di.services.sessions.ChangeEmailDialogViewEvent.Failed
import app.di.services.sessions.ChangeEmailDialogViewEvent.Succeeded
import app.di.services.sessions.ChangeEmailDialogViewEvent.Validated
import repository.settings.SettingsRepository
import uk.co.valroro.validation.isValidEmail
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import uk.co.valroro.omd.R
import account.repository.AccountService
import repository.settings.model.Email

class ChangeEmailDialogViewModel(
    val context: Application,
    val accountRepository: AccountService,
    val settingsRepository: SettingsRepository) : ViewModel() {

    /**
     * The input is compared against this; while it is null, any valid address enables submit.
     */
    var initialEmail: String? = null
    var view: MutableLiveData<ChangeEmailDialogView> = MutableLiveData()
    var bag = CompositeDisposable()

    init {
        // Starts disabled, and guarantees view.value is non-null for the !! in update.
        view.value = Ready(false)
    }

    fun emailChange(email: Editable?) {
        // String templating turns a null Editable into the text "null", which is then validated
        // like any input.
        val emailIsValid = "$email".isValidEmail()
        val emailError: String? = if (emailIsValid) {
            null
        } else {
            context.getString(R.string.error_message_validate_email)
        }
        val emailIsSame = "$email" == initialEmail
        // For example, a valid address equal to initialEmail gives submit disabled with no error
        // message.
        val submitEnabled = emailIsValid && !emailIsSame

        update(Validated(submitEnabled, emailError))
    }

    fun requestEmailChange(emailFromInput: String) {

        // Adding to bag lets detach dispose the request, so a late reply no longer reaches update.
        bag.add(
            settingsRepository
                .changeEmail( Email(emailFromInput))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    response.fold(
                        { error ->
                            error
                                .errorMessage
                                .let {
                                    update(Failed(it))
                                }
                        },
                        { body ->
                            if (body.isRequiresConfirmation) {
                                context
                                    .getString(R.string.change_email_requires_confirmation)
                                    .let {
                                        update(Failed(it))
                                    }
                            } else {
                                // With no cached account, the local email stays unchanged but
                                // Succeeded is still emitted.
                                val account = accountRepository.getCachedAccount()
                                account?.email = emailFromInput
                                update(Succeeded(emailFromInput))
                            }
                        }
                    )
                }
        )
    }

    fun attach() {
        bag = CompositeDisposable()
    }

    fun detach() {
        // Disposes in-flight change requests before a fresh container replaces this one.
        bag.clear()
        bag = CompositeDisposable()
    }

    fun update(event: ChangeEmailDialogViewEvent) {
        // A Success state is returned as is, so it absorbs every later event.
        return when(val state = view.value!!) {
            is Ready -> reduceReady(state, event)
            is Error -> reduceError(state, event)
            is Success -> state
        }.let {
            view.value = it
        }

    }

    /**
     * Both reducers map events the same way. For example, Error receiving Validated(true, null)
     * becomes Ready(true, null), and Failed keeps Error with the new message.
     */
    private fun reduceError(state: Error, event: ChangeEmailDialogViewEvent): ChangeEmailDialogView {
        return when(event) {
            is Validated -> Ready(event.submitEnabled, event.emailError)
            is Succeeded -> Success(event.email)
            is Failed -> Error(event.message)
        }
    }

    private fun reduceReady(state: Ready, event: ChangeEmailDialogViewEvent): ChangeEmailDialogView {
        return when(event) {
            is Validated -> Ready(event.submitEnabled, event.emailError)
            is Succeeded -> Success(event.email)
            is Failed -> Error(event.message)
        }
    }
}
