/*
 * Builds the dialog's views in onCreateDialog, wires the field and the buttons to
 * ChangeEmailDialogViewModel, and draws every state the model's view emits through render. Each
 * edit goes to emailChange, and the Update button goes to requestEmailChange after the progress
 * bar has replaced it. The answer comes back as a ChangeEmailDialogView. attach and detach are
 * paired with onResume and onPause. Injection runs in the constructor, so the repositories are set
 * before the lazy model first reads them.
 */
package app.di.services.sessions

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import account.repository.AccountService
import app.comment.ui.GenericDialogFragment
import app.helpers.PubnubSettings
import app.resource.ids.ViewIds
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import repository.settings.SettingsRepository
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText

/**
 * The dialog that changes the account's email address through ChangeEmailDialogViewModel: the
 * Update button is enabled for a valid address other than the current one; a change that went
 * through is handed to the callback and closes the dialog, one that failed (or waits for the new
 * address to be confirmed) shows its message under the field.
 */
class Session : GenericDialogFragment<String>() {

    /**
     * Handed with settingsRepository to the view model's constructor; filled by
     * injectSessionsTarget in init.
     */
    @Inject
    lateinit var accountRepository: AccountService

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var pubnubSettings: PubnubSettings

    /**
     * Built on first use, in onCreateDialog; ViewModelProvider keeps one instance in the
     * fragment's store across configuration changes, so the factory runs only when none is stored
     * yet.
     */
    private val viewModel: ChangeEmailDialogViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The cast is unchecked because create is generic; this factory only ever builds
            // ChangeEmailDialogViewModel, the class that get asks for.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ChangeEmailDialogViewModel(requireActivity().application, accountRepository, settingsRepository) as T
        }).get(ChangeEmailDialogViewModel::class.java)
    }

    /**
     * The four views are found in onCreateDialog and must not be touched before it has run.
     */
    private lateinit var emailEditText: DTextInputEditText
    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var updateButton: TextView
    private lateinit var progressBar: ProgressBar

    init {
        DiscipleApplication.appComponent.injectSessionsTarget(this)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_change_email

    /**
     * The views are looked up on contentView after super.onCreateDialog. The field and its layout
     * sit inside update_username_container, while the buttons and the progress bar are found from
     * the root.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val root = contentView
        val container = root.findViewById<View>(ViewIds.update_username_container)
        emailEditText = container.findViewById(ViewIds.text_input_edittext)
        emailInputLayout = container.findViewById(ViewIds.text_input_layout)
        updateButton = root.findViewById(ViewIds.dialog_change_name_update_button)
        progressBar = root.findViewById(ViewIds.dialog_update_progress)

        // The current address comes only from the arguments; with none, the subtitle shows an
        // empty address and the field starts empty.
        val initialEmail = arguments?.getString(EMAIL_ARG)
        viewModel.initialEmail = initialEmail
        // The address is HTML-escaped before it goes into the formatted string, so characters such
        // as < or & in it show as text instead of being read as markup by Html.fromHtml.
        root.findViewById<TextView>(ViewIds.subtitle).text = Html.fromHtml(
                getString(R.string.dialog_change_email_subtitle, TextUtils.htmlEncode(initialEmail ?: "")))
        emailInputLayout.hint = getString(R.string.dialog_change_email_hint)

        root.findViewById<TextView>(ViewIds.dialog_change_name_cancel_button).setOnClickListener { dismiss() }
        // Progress goes on before the request, so the field and the button can't be used again
        // while it runs; a null text is sent as an empty string.
        updateButton.setOnClickListener {
            showProgress(true)
            viewModel.requestEmailChange(emailEditText.text?.toString() ?: "")
        }
        // Only afterTextChanged does anything; each edit hands the whole new text to emailChange.
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.emailChange(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Setting the text runs the watcher, so the button starts disabled for the current address.
        emailEditText.setText(initialEmail)
        // Puts the cursor after the last character, or at 0 when there is no address.
        emailEditText.setSelection(initialEmail?.length ?: 0)

        // With the fragment as owner, LiveData calls render only while the fragment is at least
        // started.
        viewModel.view.observe(this, Observer { render(it) })
        return dialog
    }

    override fun onResume() {
        super.onResume()
        // Paired with detach in onPause, so each attach is followed by one detach before the next
        // attach.
        viewModel.attach()
    }

    override fun onPause() {
        super.onPause()
        viewModel.detach()
    }

    /**
     * Ready and Error both hide the progress bar again; Success hands the address to
     * dispatchResult before dismiss closes the dialog.
     */
    private fun render(state: ChangeEmailDialogView?) {
        when (state) {
            is ChangeEmailDialogView.Ready -> {
                showProgress(false)
                updateButton.isEnabled = state.submitEnabled
                showError(state.emailError)
            }
            is ChangeEmailDialogView.Error -> {
                showProgress(false)
                // A null message falls back to the generic error string, so an Error always shows
                // some text under the field.
                showError(state.message ?: getString(R.string.dialog_change_email_error))
            }
            is ChangeEmailDialogView.Success -> {
                dispatchResult(state.email)
                dismiss()
            }
            null -> Unit
        }
    }

    /**
     * A null message turns error display off and clears the text; any non-null message, even an
     * empty one, turns it on.
     */
    private fun showError(message: String?) {
        emailInputLayout.isErrorEnabled = message != null
        emailInputLayout.error = message
    }

    /**
     * Swaps the Update button for the progress bar and locks the field while a request runs; the
     * Cancel button stays usable throughout.
     */
    private fun showProgress(inProgress: Boolean) {
        emailEditText.isEnabled = !inProgress
        updateButton.visibility = if (inProgress) View.GONE else View.VISIBLE
        progressBar.visibility = if (inProgress) View.VISIBLE else View.GONE
    }

    companion object {
        /** The argument that carries the account's current address. */
        const val EMAIL_ARG = "email"
    }
}
