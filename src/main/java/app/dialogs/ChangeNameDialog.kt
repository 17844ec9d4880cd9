/*
 * Lets the user change their display name, checking each edit against a 26-character limit and
 * sending the accepted name through the injected service. onCreateDialog sets things up in order:
 * initViews finds the views, initialName is read from the arguments, and setupEditText builds the
 * subtitle, the validator and the listeners from that name. Replies arrive on the service's
 * observables, which are subscribed in onResume and dropped in onPause. A success passes the
 * returned user to the callback and closes the dialog, while an error shows a message dialog and
 * brings back the update button.
 */
package app.dialogs

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.comment.ui.GenericDialogFragment
import app.extensions.setOnClick
import app.extensions.setVisible
import app.form.validation.InputCallback
import app.form.validation.TextInputValidator
import app.helpers.DialogHelper
import app.helpers.PubnubSettings
import app.log2.DebugLog
import app.resource.ids.ViewIds
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.request.ChangeDisplayNameRequest
import uk.co.valroro.api.response.UserAccountResponse
import uk.co.valroro.api.service.ChangeDisplayNameService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.User
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText
import uk.co.valroro.theme.widget.text.DTextInputLayout

class ChangeNameDialog : GenericDialogFragment<User>() {

    // views
    private lateinit var subtitle: TextView
    private lateinit var usernameTextInputEdit: TextInputEditText
    private lateinit var usernameTextInputLayout: TextInputLayout
    private lateinit var dialogCancelButton: TextView
    private lateinit var dialogUpdateButton: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var counterTextView: TextView

    /**
     * Holds the success and error subscriptions added in subscribe, and unsubscribe replaces it
     * with a new instance.
     */
    private var compositeSubscription = CompositeSubscription()

    @Inject lateinit var changeDisplayNameService: ChangeDisplayNameService

    @Inject lateinit var userHelper: PubnubSettings

    // validator
    private lateinit var usernameValidator: TextInputValidator

    /**
     * Injection runs at construction, so changeDisplayNameService and userHelper are set before
     * any lifecycle method reads them.
     */
    init {
        // inject dependencies
        DiscipleApplication.inject(this)
    }

    /**
     * Passed to TextInputValidator in setupEditText, it switches the layout between helper text
     * and error text. Only onUnchanged also hides the update button; otherwise the button follows
     * validate's return value in onTextChanged.
     */
    var validatorCallback: InputCallback = object : InputCallback {
        override fun onValid() {
            usernameTextInputLayout.helperText = getString(R.string.dialog_change_username_question_subtitle)
            usernameTextInputLayout.isHelperTextEnabled = true
        }

        override fun onTooShort() {
            usernameTextInputLayout.error = getString(R.string.error_message_empty_username)
            usernameTextInputLayout.isErrorEnabled = true
        }

        override fun onUnchanged() {
            usernameTextInputLayout.helperText = getString(R.string.dialog_change_username_question_subtitle)
            usernameTextInputLayout.isHelperTextEnabled = true
            enableDisableSave(false)
        }

        override fun onTooLong() {
            usernameTextInputLayout.error = getString(R.string.error_message_validate_username)
            usernameTextInputLayout.isErrorEnabled = true
        }
    }

    /**
     * Stays null until onCreateDialog reads it, and it must be set before setupEditText, which
     * gives it to the subtitle, the validator and the edit field.
     */
    private var initialName: String? = null

    companion object {
        /**
         * Argument key under which the creator passes the current name; if it is absent,
         * initialName stays null.
         */
        val USERNAME_KEY = "username"
    }

    /**
     * The edit field, the layout and the counter are all looked up inside the
     * update_username_container view, and contentView must already exist, so this runs after
     * super.onCreateDialog. It ends by drawing the counter for whatever the field holds at that
     * moment.
     */
    fun initViews() {
        subtitle = contentView.findViewById(ViewIds.subtitle)
        usernameTextInputEdit = contentView.findViewById<View>(ViewIds.update_username_container)
            .findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
        usernameTextInputLayout = contentView.findViewById<View>(ViewIds.update_username_container)
            .findViewById<DTextInputLayout>(ViewIds.text_input_layout) as TextInputLayout
        dialogCancelButton = contentView.findViewById(ViewIds.dialog_change_name_cancel_button)
        dialogUpdateButton = contentView.findViewById(ViewIds.dialog_change_name_update_button)
        progressBar = contentView.findViewById(ViewIds.dialog_update_progress)
        counterTextView = contentView.findViewById<View>(ViewIds.update_username_container)
            .findViewById(ViewIds.counter)

        usernameTextInputEdit.setSupportBackgroundTintList(
            ColorStateList.valueOf(resources.getColor(R.color.ref_update_dialog_button))
        )

        updateCounter()
    }

    fun setupEditText() {
        subtitle.text = Html.fromHtml(getString(R.string.dialog_change_username_subtitle, initialName))
        // 26 is the same limit that updateCounter shows and colours against.
        usernameValidator = TextInputValidator(initialName, 26, validatorCallback)

        // A click validates the current text again, and only a valid name shows the progress bar
        // and sends the request. The result comes back through the handlers attached in subscribe.
        contentView?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)?.also { button ->
            button.setOnClick {
                (usernameTextInputEdit.text?.toString()).let {
                    if (usernameValidator.validate(it)) {
                        toggleProgress(true)
                        changeDisplayNameService.update(ChangeDisplayNameRequest(it!!))
                    } else {
                        DebugLog.logEvent("Username is not valid")
                    }
                }
            }
        }

        dialogCancelButton.setOnClick {
            dismiss()
        }

        // set text change listener
        usernameTextInputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
            }

            // Each edit reruns validation and shows the update button only when it passes, while
            // afterTextChanged refreshes the counter separately.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                enableDisableSave(usernameValidator.validate(usernameTextInputEdit.text?.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        // The listener is attached first, so this setText fires it once and the counter and button
        // match the initial name.
        usernameTextInputEdit.setText(initialName)
    }

    fun subscribe() {
        // On success the progress bar is hidden, the updated user goes to the callback and the
        // dialog closes.
        compositeSubscription.add(changeDisplayNameService.asObservable().subscribe { userAccountResponse: UserAccountResponse ->
            toggleProgress(false)
            callback.call(userAccountResponse.user)
            dismiss()
        })

        // An error supplies a title and message pair that is shown in a separate dialog, and
        // clearing the progress lets the user try again.
        compositeSubscription.add(changeDisplayNameService.serviceErrorObservable().subscribe { changeNameError ->
            val title = changeNameError.getMessage().first
            val subtitle = changeNameError.getMessage().second
            DialogHelper.show(activity!!, title, subtitle)
            toggleProgress(false)
        })
    }

    fun unsubscribe() {
        compositeSubscription.unsubscribe()
        // an unsubscribed CompositeSubscription drops anything added later
        compositeSubscription = CompositeSubscription()
    }

    /**
     * For example, a 27-character name shows "27/26" in red, while 26 characters or fewer stay
     * grey.
     */
    fun updateCounter() {
        val length = usernameTextInputEdit.text?.length ?: 0
        counterTextView.text = "$length/26"
        if (length > 26) {
            counterTextView.setTextColor(resources.getColor(R.color.fixed_color_red_disciple))
        } else {
            counterTextView.setTextColor(resources.getColor(R.color.fixed_color_grey_99))
        }
    }

    fun enableDisableSave(show: Boolean) {
        dialogUpdateButton.setVisible(show)
    }

    /**
     * While a request runs, the edit field and update button are hidden and the progress bar is
     * shown; passing false reverses all three.
     */
    fun toggleProgress(show: Boolean) {
        usernameTextInputEdit.setVisible(show.not())
        if (show) {
            dialogUpdateButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            dialogUpdateButton.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * The result handlers stay attached only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        subscribe()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        initViews()
        initialName = arguments?.getString(USERNAME_KEY)
        setupEditText()
        // Validates the initial text once more, so the button state is settled before the dialog
        // is returned.
        enableDisableSave(usernameValidator.validate(usernameTextInputEdit.text.toString()))
        return dialog
    }

    override fun getLayoutRes() = R.layout.dialog_change_name

}
