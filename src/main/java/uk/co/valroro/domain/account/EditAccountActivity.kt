/*
 * Shows an edit form for the custom user fields and values passed in the launching intent,
 * building one UserFieldView per field inside a container. onCreate reads the arguments, builds
 * the views and then validates, so fields and values must be loaded before any view exists. Each
 * text change revalidates that field and recomputes the Save button, which needs both a valid
 * group and at least one changed field. Saving gathers every field view's values into one JSON
 * body and sends it through accountRepository, closing on success. Pressing back with unsaved
 * changes asks for confirmation first.
 */
package uk.co.valroro.domain.account

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.forEachChild
import org.jetbrains.anko.onClick
import app.account.register.UserFieldView
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import app.helpers.DialogHelper
import app.helpers.ToastMaker
import uk.co.valroro.omd.R
import app.mediaplayer.tabs.ActionBarSettings
import app.form.validation.FieldValidator
import uk.co.valroro.view.ConfigChangeAware

class EditAccountActivity : BaseActionBarActivity() {

    private lateinit var fieldsContainer: LinearLayout

    private lateinit var progressBar: CircleProgressBar

    private lateinit var saveButton: TextView

    /**
     * One validator is shared by the Save click, validate() and every field's text watcher, so all
     * of them judge the same container.
     */
    private var editProfileFieldValidator = FieldValidator()

    /**
     * Both lists stay empty unless the intent carries the "values" or "fields" extras, which
     * readArguments loads.
     */
    private var customValues = ArrayList<CustomValue>()
    private var customFields = ArrayList<CustomUserField>()

    override fun showLiveStreamBanner(liveNow: Boolean) { }

    fun setLoading(loading: Boolean) {
        progressBar.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onBackPressed() {
        if (!hasChanged()) {
            super.onBackPressed()
        } else {
            // The positive button calls the superclass method directly, because calling this
            // onBackPressed again would rerun hasChanged and reopen the dialog.
            DialogHelper.LiveChatLimitDialog.show(
                this,
                    "Discard changes?",
                    "Changes haven't been saved. Do you wish to continue?",
                    onPositiveCLick = DialogInterface.OnClickListener { _, _ ->
                        super@EditAccountActivity.onBackPressed()
                    }
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only children implementing ConfigChangeAware hear of the change, and others are skipped.
        fieldsContainer.forEachChild {
            when (it) {
                is ConfigChangeAware -> it.onConfigChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val container = findViewById<ViewGroup>(R.id.container)

        LayoutInflater.from(this).inflate(R.layout.activity_profile_edit, container, true)

        DiscipleApplication.getComponent().inject(this)

        saveButton = findViewById(R.id.profile_save_button)

        // Must run before the loop below, which builds one view for each entry in customFields.
        readArguments()

        fieldsContainer = findViewById(R.id.profile_edit_container)
        progressBar = findViewById(R.id.progress_bar)

        fieldsContainer.onClick(HideKeyboardAction)

        saveButton.onClick {
            // Validates using the same colour mode the views were built with. An invalid group
            // shows the generic error toast instead of sending.
            if (editProfileFieldValidator.validateGroup(fieldsContainer, usePlainColours())) {
                performSave()
            } else {
                onSaveFailed()
            }
        }

        // Cleared so the container holds only views built from customFields, which hasChanged and
        // performSave then iterate.
        fieldsContainer.removeAllViews()
        for (field in customFields) {
            val view = getViewForField(field)
            fieldsContainer.addView(view)
        }

        setActionBarSettings(ActionBarSettings.createCloseWithTitle(getString(R.string.profile_edit)))
        // Runs after the views exist, so the first button state reflects the built fields: enabled
        // only if the group validates and some field reports a change.
        validate()
    }

    fun checkIfFieldsAreValid() {
        // Unlike validate(), this uses isGroupValid without the colour flag, and each text change
        // calls it.
        val isValid = editProfileFieldValidator.isGroupValid(fieldsContainer)
        val hasChanged = hasChanged()
        saveButton.isEnabled = isValid && hasChanged
    }

    /**
     * Returns false for an empty container, and children that are not UserFieldView never count.
     */
    private fun hasChanged(): Boolean {
        var changed = false
        fieldsContainer.forEachChild {
            if (it is UserFieldView && it.hasChanged()) {
                changed = true
            }
        }
        return changed
    }

    open fun onSaveFailed() {
        setLoading(false)

        ToastMaker().makeToast(this, getString(R.string.error_generic), false, false).show()
    }

    open fun onSaved() {
        setLoading(false)
        finish()
    }

    /**
     * For example, two field views each add their entries to one values object, which is sent as
     * {"values": {...}}.
     */
    fun performSave() {
        val values = JsonObject()
        fieldsContainer.forEachChild {
            when (it) {
                is UserFieldView -> it.updateJsonObject(values)
            }
        }

        val body = JsonObject()
        body.add("values", values)
        // The loading indicator stays visible until one of the fold branches hides it again.
        setLoading(true)

        // The result is observed on the main thread because both handlers touch views and onSaved
        // finishes the activity. The first fold branch handles failure and the second handles
        // success.
        accountRepository.updateCustomUserValues(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.fold(
                            { onSaveFailed() },
                            { onSaved() }
                    )
                }
    }

    open fun usePlainColours(): Boolean {
        return false
    }

    private fun readArguments() {
        intent.extras?.let {
            if (it.containsKey("values")) {
                customValues = it.getParcelableArrayList("values")
            }
            if (it.containsKey("fields")) {
                customFields = it.getParcelableArrayList("fields")
            }
        }
    }

    companion object {

        /**
         * These keys must match the ones readArguments checks, otherwise the activity opens with
         * empty lists.
         */
        fun createArguments(customValues: ArrayList<CustomValue>, customFields: ArrayList<CustomUserField>): Bundle {
            val b = Bundle()
            b.putParcelableArrayList("values", customValues)
            b.putParcelableArrayList("fields", customFields)
            return b
        }
    }

    open fun validate() {
        val isValid = editProfileFieldValidator.validateGroup(fieldsContainer, usePlainColours())
        val hasChanged = hasChanged()
        saveButton.isEnabled = isValid && hasChanged
    }

    private fun getViewForField(field: CustomUserField): View? {
        // If several values share the field's id, the last one wins. With none, null is passed and
        // the view starts without a value.
        val value = customValues.lastOrNull { it?.fieldId == field.id }

        val view = UserFieldView(this, field, value, usePlainColours())
        view.initView()
        view.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Validates only this view, then recomputes the group state for the Save button.
            override fun afterTextChanged(s: Editable?) {
                editProfileFieldValidator.validateField(view)
                checkIfFieldsAreValid()
            }
        })
        return view
    }
}
