/*
 * Lets the user type a new display email, checks it as they type, sends it to a change-email
 * service, and on success reloads the current account before reporting back. Views and listeners
 * are set up in onCreateDialog; a tap on update sends a request whose outcome arrives later on the
 * service's observables, which are subscribed in onResume and cleared in onPause. A success stores
 * the response and calls loadUser, which passes the account's email to the callback, dismisses the
 * dialog and shows a toast. Each message goes through showError, which also turns the update
 * button back on.
 */
package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import common.view.ext.onClick
import common.view.ext.setVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.request.ChangeDisplayEmailRequest
import uk.co.valroro.api.response.ChangeEmailResponse
import uk.co.valroro.api.service.ChangeDisplayEmailService
import uk.co.valroro.application.DiscipleApplication
import app.resource.ids.ViewIds
import account.repository.AccountService
import app.comment.ui.GenericDialogFragment
import app.log2.DebugLog
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText
import uk.co.valroro.theme.widget.text.DTextInputLayout
import uk.co.valroro.validation.isValidEmail

class ChangeEmailDialog : GenericDialogFragment<String?>() {

    @Inject lateinit var changeDisplayEmailService: ChangeDisplayEmailService
    @Inject lateinit var accountRepository: AccountService

    /**
     * These view fields are filled by bindViews and stay null until it runs, so every use goes
     * through a safe call.
     */
    private var emailInputLayout: TextInputLayout? = null
    private var subtitleView: TextView? = null
    private var emailEditText: TextInputEditText? = null
    private var cancelButton: TextView? = null
    private var updateButton: TextView? = null
    /**
     * Holds the account load; server results go through subscriptions below.
     */
    private var bag = CompositeDisposable()
    /**
     * Cleared in onPause, so results the service emits while the dialog is paused are not seen
     * here.
     */
    private val subscriptions = CompositeSubscription()
    /**
     * Store the email to check if it is being updated with the same value.
     */
    private var initialEmail: String? = null

    /**
     * Set by the success subscription; loadUser does nothing with the account unless this is
     * non-null.
     */
    private var changeEmailResponse: ChangeEmailResponse? = null

    init {
        // Injected at construction so both services exist before any lifecycle method uses them.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_change_email

    companion object {
        @JvmField var EMAIL_ARG = "email"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must be read before bindViews, because the subtitle is formatted with it and the first
        // text watcher compares against it.
        initialEmail = arguments?.getString(EMAIL_ARG)

        bindViews()
        setupListeners()

        // The update button starts hidden unless the field already holds a valid email.
        setSaveVisible(emailEditText?.text.toString().isValidEmail())

        return dialog
    }


    fun bindViews() {
        subtitleView = contentView?.findViewById<TextView>(ViewIds.subtitle)
        emailEditText = contentView?.findViewById<View>(ViewIds.update_username_container)?.findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
        emailInputLayout = contentView?.findViewById<View>(ViewIds.update_username_container)?.findViewById<DTextInputLayout>(ViewIds.text_input_layout) as TextInputLayout
        cancelButton = contentView?.findViewById<TextView>(ViewIds.dialog_change_name_cancel_button)
        updateButton = contentView?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)

        emailInputLayout?.hint = getString(R.string.dialog_change_email_hint)
        subtitleView?.text = getString(R.string.dialog_change_email_subtitle, initialEmail)
        emailInputLayout?.isCounterEnabled = false

        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Enabled only when the text differs from the starting email, so retyping the same
                // address leaves the button visible but inert.
                updateButton?.isEnabled = editable.toString() != initialEmail
            }
        })
    }

    override fun onResume() {
        super.onResume()
        subscribe()
    }


    override fun onPause() {
        super.onPause()
        unsubscribe()
    }

    override fun onDestroyView() {
        bag.clear()
        super.onDestroyView()
    }

    private fun setupListeners() {
        updateButton?.onClick {
            val email = emailEditText?.text?.toString()
            if (email.orEmpty().isValidEmail()) {
                // Disabled so repeated taps send no duplicate requests; showError turns it back
                // on.
                updateButton?.isEnabled = false

                // Returns nothing used here; the outcome comes back through asObservable or
                // errorObservable.
                changeDisplayEmailService.update(ChangeDisplayEmailRequest(email!!))
            } else {
                DebugLog. tagCount("Username is not valid")
            }
        }

        cancelButton?.onClick { this@ChangeEmailDialog.dismiss() }

        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // This watcher handles validity only, driving both button visibility and the field's
            // error text; the one in bindViews handles sameness.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val text = emailEditText?.text?.toString()
                val validEmail = text.orEmpty().isValidEmail()
                setSaveVisible(validEmail)

                if (!validEmail) {
                    emailInputLayout?.error = getString(R.string.error_message_validate_email)
                    emailInputLayout?.isErrorEnabled = true
                } else {
                    emailInputLayout?.isErrorEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun subscribe() {
        // Success path: keep the response, then fetch the account to learn the stored email.
        subscriptions.add(changeDisplayEmailService.asObservable().subscribe({ response ->
            changeEmailResponse = response
            loadUser()
        }))

        // Any error shows one generic message and re-enables the update button.
        subscriptions.add(changeDisplayEmailService.errorObservable().subscribe({ e ->
            showError(getString(R.string.dialog_change_email_error))
        }))
    }

    fun unsubscribe() {
        subscriptions.clear()
    }

    fun loadUser() {
        bag.add(accountRepository.getCurrentAccount().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The first fold branch handles a failed account load; the second receives the
            // account.
            it.fold({ showError(getString(R.string.dialog_change_email_error)) }, {
                if (changeEmailResponse != null) {
                    // The callback receives the account's email, not the typed text.
                    callback.call(it.email)

                    dismiss()

                    // The server's requiresConfirmation flag picks which message follows the
                    // dismissal.
                    if (changeEmailResponse?.email?.requiresConfirmation!!) {
                        showError(getString(R.string.change_email_requires_confirmation))
                    } else {
                        showError(getString(R.string.change_email_without_confirmation, it.email))
                    }
                }
            })
        }))
    }

    /**
     * This changes visibility; enabled state is handled separately.
     */
    fun setSaveVisible(visible: Boolean) {
        // Looks the button up by the same id as updateButton and changes only its visibility.
        val saveButton = contentView?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)
        saveButton?.setVisible(visible)
    }

    fun showError(error: String) {
        updateButton?.isEnabled = true
        Toast.makeText(activity, error, Toast.LENGTH_LONG).show()
    }
}
