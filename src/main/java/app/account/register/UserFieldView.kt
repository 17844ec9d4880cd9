/*
 * Builds one editable profile field for a custom user field and later reads the user's entry back
 * out. initView inflates the layout, binds the child views and calls updateFieldView, which sets
 * the hint, helper text, starting value and input rules for the field's value type. The other
 * public methods use those lateinit views, so initView must run first. Choice and date fields send
 * taps through a hidden focusable field that opens a dialog, and each dialog writes its result
 * into the visible text. hasChanged and updateJsonObject then compare and serialise that text,
 * keyed by the field id.
 */
package app.account.register

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.text.InputType
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import java.math.BigInteger
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import s.b.a.g_2
import org.jetbrains.anko.onFocusChange
import org.jetbrains.anko.singleLine
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.helper.hideKeyboard
import uk.co.valroro.omd.R

class UserFieldView(context: Context, val customField: CustomUserField, val customValue: CustomValue?, val usePlainColours: Boolean) : RelativeLayout(context) {
    /**
     * Text shown when the view was bound. hasChanged compares the current text against it,
     * treating null as empty.
     */
    private var initialValue: String? = ""
    private lateinit var errorTextView: TextView
    lateinit var textInputLayout: TextInputLayout
        private set
    private lateinit var textInputEditText: EditText
    /**
     * Takes focus for choice and date fields so that gaining focus can open a picker, because the
     * visible field is made non-focusable for those types.
     */
    private lateinit var focusableEditText: EditText
    /**
     * Holds the picked date. It starts at the current time and is seeded from the stored date.
     * updateJsonObject serialises this calendar, not the displayed text.
     */
    var myCalendar: Calendar = Calendar.getInstance()
    /**
     * Last label picked in the choice dialog, used for preselection when no CustomValue is given.
     */
    private var selectedValue: String? = null
    val helperText: String
        get() {
            // Private optional fields get a note, and private mandatory fields also get the
            // required marker. Public fields get a single space, whether mandatory or not.
            if (!customField.public && !customField.mandatory)
                return "Not displayed on your profile"
            if (!customField.public && customField.mandatory)
                return "*Required. Not displayed on your profile."
            return " "
        }

    /**
     * Needs initView to have run, since the edit text is lateinit.
     */
    fun setTextWatcher(textWatcher: TextWatcher) {
        textInputEditText.addTextChangedListener(textWatcher)
    }

    fun updateFieldView() {
        // Mandatory titles gain a trailing asterisk, so "Age" becomes "Age*".
        var customFieldName = customField.title
        if (customField.mandatory)
            customFieldName = "${customField.title}*"
        textInputLayout.hint = customFieldName
        textInputLayout.helperText = helperText
        initialValue = customValue?.displayValue(customField.valueType)
        textInputEditText.setText(initialValue)
        when (customField.valueType) {
            ValueType.URL -> {
                textInputLayout.isCounterEnabled = true
                textInputLayout.counterMaxLength = 1000
                textInputEditText.inputType = InputType.TYPE_CLASS_TEXT
                textInputEditText.maxLines = 1
                textInputEditText.setLines(1)
            }
            ValueType.SHORT -> {
                textInputLayout.isCounterEnabled = true
                textInputLayout.counterMaxLength = 60
                textInputEditText.inputType = InputType.TYPE_CLASS_TEXT
                textInputEditText.maxLines = 1
                textInputEditText.setLines(1)
            }
            ValueType.NUMBER -> {
                textInputLayout.isCounterEnabled = true
                textInputLayout.counterMaxLength = 15
                textInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
                textInputEditText.maxLines = 1
                textInputEditText.setLines(1)
            }
            ValueType.LONG -> {
                textInputLayout.counterMaxLength = 1000
                textInputLayout.isCounterEnabled = true
                textInputEditText.singleLine = false
            }
            ValueType.MULTIPLE -> {
                focusableEditText.isEnabled = true
                focusableEditText.isFocusable = true
                focusableEditText.isFocusableInTouchMode = true
                // Opens the choice dialog when the hidden focusable field gains focus
                focusableEditText.onFocusChange { v, hasFocus ->
                    if (hasFocus) {
                        showChoiceDialog(context, customValue, customField)
                    }
                }
                textInputLayout.isCounterEnabled = false
                textInputEditText.isFocusable = false
                textInputEditText.setOnClickListener {
                    // A click moves focus to the hidden field, whose focus listener opens the
                    // dialog. If the hidden field already has focus, no focus change fires, so the
                    // dialog is opened directly.
                    if (!focusableEditText.hasFocus()) {
                        focusableEditText.requestFocus()
                    } else {
                        showChoiceDialog(context, customValue, customField)
                    }
                }
                textInputEditText.setLines(1)
            }
            ValueType.DATE -> {
                focusableEditText.isFocusable = true
                focusableEditText.isFocusableInTouchMode = true
                focusableEditText.isEnabled = true

                // Opens the date picker when the hidden focusable field gains focus
                focusableEditText.onFocusChange { v, hasFocus -> if (hasFocus) showDatePicker(context, customField) }
                textInputEditText.isFocusable = false
                textInputLayout.isCounterEnabled = false
                textInputEditText.setLines(1)
                // Same focus hand-off as the choice field, opening the date picker instead.
                textInputEditText.setOnClickListener {
                    if (!focusableEditText.hasFocus()) {
                        focusableEditText.requestFocus()
                    } else {
                        showDatePicker(context, customField)
                    }
                }
                // Seeds the calendar so an untouched date field still serialises its stored date.
                customValue?.dateValue?.let { myCalendar.time = it }
            }
        }
    }

    fun initView() {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the layout resource differs between the two colour schemes. The same view ids are
        // looked up in both.
        val layout = if ( usePlainColours) R.layout.profile_edit_text_input_plain_colours else R.layout.profile_edit_text_input
        val rootView = inflate(context, layout, null)
        errorTextView = rootView.findViewById(R.id.textinput_error)
        textInputLayout = rootView.findViewById(R.id.text_input_layout)
        textInputEditText = rootView.findViewById(R.id.text_input_edittext)
        focusableEditText = rootView.findViewById(R.id.focusable_et)
        g_2.a(errorTextView, 7)
        // Full width, wrapped height, centred horizontally within this RelativeLayout.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rootView.layoutParams = params
        // Configures the field before it is attached by addView.
        updateFieldView()
        addView(rootView)
    }

    fun hasChanged(): Boolean {
        // With a null initial value and empty text this returns false. Typing "a" makes it true.
        return !(initialValue ?: "").equals(textInputEditText.text.toString())
    }

    fun updateJsonObject(result: JsonObject) {
        val fieldId = customField.id
        val value = textInputEditText.text.toString()
        // Blank text, including after Clear, is sent as a JSON null under the field id.
        if (value.isBlank()) {
            result.add(fieldId.toString(), null)
        } else {
            if (customField.valueType == ValueType.NUMBER) {
                // The text must parse as an integer. A value such as "12.5" makes BigInteger throw
                // NumberFormatException.
                result.addProperty(fieldId.toString(), BigInteger(value))
            } else if (customField.valueType == ValueType.DATE) {
                // Uses the calendar in a fixed US-locale yyyy-MM-dd form, so 5 March 2001 becomes
                // "2001-03-05" whatever the device's display format.
                result.addProperty(fieldId.toString(), SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.time))
            } else {
                // Other types send the text unchanged.
                result.addProperty(fieldId.toString(), textInputEditText.text.toString())
            }
        }
    }

    private fun showDatePicker(context: Context, field: CustomUserField) {
        hideKeyboard()
        // Reseeds from the stored date each time the picker opens, overwriting any date picked
        // earlier in this view.
        customValue?.dateValue?.let {
            myCalendar.time = it
        }
        val datePickerListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            myCalendar.set(Calendar.DATE, dayOfMonth)
            // The picker's month is zero-based like Calendar.MONTH, so monthOfYear 2 means March.
            myCalendar.set(Calendar.MONTH, monthOfYear)
            myCalendar.set(Calendar.YEAR, year)
            // Display uses the device's short date format and only affects the text shown.
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
            textInputEditText.setText(dateFormat.format(myCalendar.time))
        }
        val dpd = DatePickerDialog(context, datePickerListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE))
        // Only optional fields get Clear. It blanks the text so updateJsonObject sends null, while
        // myCalendar keeps its last date.
        if (!field.mandatory) {
            dpd.setButton(DatePickerDialog.BUTTON_NEUTRAL, "Clear", DialogInterface.OnClickListener { _, _ ->
                textInputEditText.setText("")
            })
        }
        dpd.show()
    }

    fun showChoiceDialog(context: Context, value: CustomValue?, customField: CustomUserField) {
        hideKeyboard()
        val choices = customField.choices?.map { it.label }?.toTypedArray() ?: arrayOf()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(customField.title)
        // With choices [A, B] and a stored value "C", indexOf gives -1 and the first choice is
        // preselected.
        var selected = choices.indexOf(value?.value ?: selectedValue)
        if (selected < 0) selected = 0
        builder.setSingleChoiceItems(choices, selected) { dialog, item ->
            selected = item
            selectedValue = choices[selected]
            // Writes the label back into the passed CustomValue so reopening the dialog preselects
            // it.
            value?.value = selectedValue!!
            textInputEditText.setText(selectedValue)
            dialog.dismiss()
        }
        val dialog = builder.create()
        // As in the date picker, Clear is offered only for optional fields and empties the text.
        if (!customField.mandatory) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Clear", DialogInterface.OnClickListener { _, _ ->
                textInputEditText.setText("")
            })
        }
        dialog.show()
    }
}
