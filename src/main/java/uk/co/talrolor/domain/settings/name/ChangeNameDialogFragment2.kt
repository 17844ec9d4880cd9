/*
 * A username-change dialog. It fills the text field with the name passed in its arguments and
 * checks the text on every edit, which turns the update button on or off and updates a length
 * counter. A valid name is sent to the view model. Results come back on two paths: the viewState
 * LiveData sets error or helper text, shows error toasts and handles success, and an Rx stream
 * shows a dialog and hides the progress bar. onCreateDialog must run initViews before
 * setupEditText, and setupEditText before any validation, because the validator is created there.
 */
package uk.co.talrolor.domain.settings.name

import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.jetbrains.anko.onClick
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory
import app.comment.ui.GenericDialogFragment
import app.helpers.DialogHelper
import app.log2.DebugLog
import app.resource.ids.ViewIds
import either.ifNotNull
import either.ifNull
import account.repository.AccountService as AccountRepository
import repository.settings.SettingsRepository
import uk.co.talrolor.ui.profile.edit.UsernameValidator
import uk.co.valroro.application.DiscipleApplication
import org.jetbrains.anko.enabled
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText
import uk.co.valroro.theme.widget.text.DTextInputLayout

/**
 * On success the callback receives the name from SuccessState.
 */
class ChangeNameDialogFragment2 : GenericDialogFragment<String?>() {


    /**
     * Set by the injection in init, so they are ready before the viewModel factory reads them.
     */
    @Inject
    lateinit var settingsRepository: SettingsRepository
    @Inject
    lateinit var accountRepository: AccountRepository
    /**
     * Null until setupEditText runs; every !! use depends on that call having happened first.
     */
    private var usernameValidator: UsernameValidator? = null
    /**
     * Read from the arguments bundle and may be null, in which case the field starts empty.
     */
    private var initialName: String? = null

    /**
     * Unsubscribed in every onPause; in RxJava 1 a CompositeSubscription stays unsubscribed
     * afterwards, and anything added to it later is unsubscribed at once.
     */
    private var compositeSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Disposed before each new subscription in initViews and again in onDestroy, so at most one
     * stream subscription exists at a time.
     */
    private var streamDisposable: Disposable? = null

    private val subtitle: TextView by lazy {
        contentView.findViewById<TextView>(ViewIds.subtitle)
    }

    /**
     * Looked up inside update_username_container, so the generic text_input ids resolve within
     * that container only.
     */
    private val usernameTextInputEdit: TextInputEditText by lazy {
        contentView.findViewById<View>(ViewIds.update_username_container)
                .findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
    }

    private val usernameTextInputLayout: TextInputLayout by lazy {
        contentView.findViewById<View>(ViewIds.update_username_container)
                .findViewById<DTextInputLayout>(ViewIds.text_input_layout) as TextInputLayout
    }

    private val dialogCancelButton: TextView by lazy {
        contentView.findViewById<TextView>(ViewIds.dialog_change_name_cancel_button)
    }

    private val dialogUpdateButton: TextView by lazy {
        contentView.findViewById<TextView>(ViewIds.dialog_change_name_update_button)
    }

    private val progressBar: ProgressBar by lazy {
        contentView.findViewById<ProgressBar>(ViewIds.dialog_update_progress)
    }

    private val counterTextView: TextView by lazy {
        contentView.findViewById<View>(ViewIds.update_username_container)
                .findViewById<TextView>(ViewIds.counter)
    }

    /**
     * The factory lambda only runs when no ChangeNameDialogVM is stored for this fragment yet;
     * activity!! throws if the fragment is not attached.
     */
    private val viewModel: ChangeNameDialogVM by lazy {
        ViewModelProviders.of(
                this,
                ViewModelFactory {
                    ChangeNameDialogVM(this.activity!!.application, settingsRepository, accountRepository)
                }
        ).get(ChangeNameDialogVM::class.java)
    }

    /**
     * Injection runs in the constructor, before any lifecycle callback can use the injected
     * fields.
     */
    init {
        DiscipleApplication.appComponent.inject(this)
    }

    companion object {
        /**
         * Bundle key that newInstance writes and onCreateDialog reads back.
         */
        var usernameKey = "username"
        fun newInstance(username: String?): ChangeNameDialogFragment2 {
            val fragment = ChangeNameDialogFragment2()
            val bundle = Bundle()
            bundle.putString(usernameKey, username)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_change_name

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // First use of the lazy views, which all read contentView, so this comes after
        // super.onCreateDialog.
        initViews()
        initialName = arguments?.getString(usernameKey)
        setupEditText()
        val name = usernameTextInputEdit.text.toString()
        // setupEditText has already filled the field with initialName, so the button starts
        // enabled only if that prefilled name passes validation.
        enableDisableSave(usernameValidator!!.validate(name))
        return dialog
    }

    fun enableDisableSave(boolean: Boolean){
        dialogUpdateButton.enabled = boolean
    }

    /**
     * Locks the text field while busy and swaps the update button for the progress bar; passing
     * false reverses both.
     */
    fun toggleProgress(boolean: Boolean) {
        usernameTextInputEdit.enabled = !boolean
        if(boolean){
            dialogUpdateButton.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            dialogUpdateButton.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    fun initViews() {
        val colors = ColorStateList.valueOf(
                resources.getColor(R.color.ref_update_dialog_button))
        usernameTextInputEdit.supportBackgroundTintList = colors
        updateCounter()
        // Observed with the fragment as lifecycle owner, so updates stop once it is destroyed.
        viewModel.viewState.observe(this, Observer {
            updateUi(it)
        })

        streamDisposable?.dispose()
        // Work is subscribed on io and results are delivered on the main thread, so the dialog and
        // the view changes below run on the UI thread.
        streamDisposable = viewModel.stream().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe { (title, description) ->
                    DialogHelper.showDialog(activity!!, title, description)
                    toggleProgress(false)
                }

    }

    fun subscribe() {
    }

    override fun onDestroy() {
        streamDisposable?.dispose()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        subscribe()
    }


    fun setupEditText() {
        // htmlEncode escapes the name before Html.fromHtml parses it, so a name such as "a<b" is
        // shown as text and not read as markup.
        subtitle.text = Html.fromHtml(getString(R.string.dialog_change_username_subtitle,
                initialName?.let { TextUtils.htmlEncode(it) }))
        // 26 is the same limit that updateCounter shows and colours against.
        usernameValidator = UsernameValidator(initialName, 26, viewModel.maxLength)
        contentView?.findViewById<TextView>(ViewIds.dialog_change_name_update_button)?.onClick {
            val name: String? = usernameTextInputEdit.text?.toString()
            // The name is checked again on click because the button state may lag behind the
            // latest text.
            if (usernameValidator!!.validate(name)) {
                toggleProgress(true)
                viewModel.changeName(name)
            } else {
                DebugLog.logEvent("Username is not valid")
            }
        }

        dialogCancelButton.onClick { dismiss() }
        // onTextChanged sets the button state and afterTextChanged refreshes the counter, so both
        // follow every edit.
        usernameTextInputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateCounter()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputText = usernameTextInputEdit.text
                val isValid = usernameValidator!!
                        .validate(inputText?.toString())
                enableDisableSave(isValid)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // Setting the text fires the watcher above, so the counter and button reflect the
        // prefilled name; e.g. "alex" puts the cursor at 4, the end.
        usernameTextInputEdit.setText(initialName)
        usernameTextInputEdit.setSelection(initialName?.length ?: 0)
    }

    fun unsubscribe() {
        compositeSubscription.unsubscribe()
    }

    /**
     * For "abc" the counter reads "3/26" in grey; for 27 characters it reads "27/26" in red.
     */
    fun updateCounter() {
        val length = usernameTextInputEdit.text?.length ?: 0
        counterTextView.text = "$length/${26}"

        if (length > 26) {
            counterTextView.setTextColor(resources.getColor(R.color.fixed_color_red_disciple))
        } else {
            counterTextView.setTextColor(resources.getColor(R.color.fixed_color_grey_99))
        }
    }

    private fun updateUi(view: ChangeNameDialogView?) {
        when (view) {
            is ChangeNameDialogView.ValidState -> {
                dialogUpdateButton.isEnabled = view.isEnabled()
                // The error and helper branches set enabled flags explicitly, so only one of the
                // two messages is visible at a time.
                val errorMessage = view.errorMessage()
                // An error hides the helper text; without an error the helper text is shown if there is one
                errorMessage.ifNotNull {
                    usernameTextInputLayout.isHelperTextEnabled = false
                    usernameTextInputLayout.isErrorEnabled = true
                    usernameTextInputLayout.error = it
                }
                errorMessage.ifNull {
                    val helperMessage = view.helperMessage()
                    helperMessage.ifNotNull {
                        usernameTextInputLayout.isErrorEnabled = false
                        usernameTextInputLayout.isHelperTextEnabled = true
                        usernameTextInputLayout.helperText = it
                    }
                    helperMessage.ifNull {
                        // With neither message, the helper text is hidden and the error flag is
                        // left as it was.
                        usernameTextInputLayout.isHelperTextEnabled = false
                    }
                }
            }
            is ChangeNameDialogView.ErrorState -> {
                // Only the button is re-enabled here; the progress bar is hidden by the stream
                // handler or by SuccessState.
                Toast.makeText(activity, view.message(), Toast.LENGTH_LONG).show()
                dialogUpdateButton.isEnabled = true
            }
            is ChangeNameDialogView.SuccessState -> {
                toggleProgress(false)
                // The callback receives the name before dismiss, while the fragment is still
                // attached.
                callback.call(view.name())
                dismiss()
            }
            null -> {}
        }
    }

}
