/*
 * Checks the text of UserFieldView form fields against each field's custom field settings and
 * shows the outcome on the field's TextInputLayout. Three checks apply to one field. A mandatory
 * field must not be empty. The text must fit the layout's counter limit unless the value type is
 * MULTIPLE. A URL-typed field must match the web URL pattern. The is* methods only compute
 * results, while validateField and validateGroup also recolor the text and set or clear the error
 * message.
 */
package app.form.validation

import android.util.Patterns
import android.view.ViewGroup
import app.account.register.UserFieldView
import app.resource.ids.ViewIds
import app.ui.tint.style.currentTheme
import com.google.android.material.textfield.TextInputLayout
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText

class FieldValidator {
    /**
     * These messages are set as the layout's error text, one for each check that can fail in
     * validateField.
     */
    private val requiredMessage = "*Required"
    private val tooLongMessage = "This field is too long"
    private val invalidUrlMessage = "Not a valid URL"

    /**
     * Passes when the counter is off or the text length is at most counterMaxLength; with a limit
     * of 10, 10 characters pass and 11 fail.
     */
    fun isWithinCounter(layout: TextInputLayout): Boolean {
        val textEdit = layout.findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
        val counterEnabled = layout.isCounterEnabled
        val isTooLong = textEdit.text!!.length > layout.counterMaxLength
        return !counterEnabled || !isTooLong
    }

    /**
     * Fails only when the text is null or empty and the field is mandatory; nothing is trimmed, so
     * text of only spaces passes.
     */
    fun isRequiredSatisfied(field: UserFieldView): Boolean {
        val textEdit = field.textInputLayout.findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
        val isEmpty = textEdit.text.isNullOrEmpty()

        return !isEmpty || !field.customField.mandatory
    }

    /**
     * Empty text and fields whose value type is not URL always pass; otherwise the whole text must
     * match Patterns.WEB_URL, because matches() tests the full string.
     */
    fun isUrlValid(field: UserFieldView): Boolean {
        val textEdit = field.textInputLayout.findViewById<DTextInputEditText>(ViewIds.text_input_edittext)
        val isEmpty = textEdit.text.isNullOrEmpty()
        val isUrl = field.customField.valueType == ValueType.URL
      
        return if (isEmpty || !isUrl) {
            true
        } else {
            Patterns.WEB_URL.matcher(textEdit.text.toString()).matches()
        }
    }

    /**
     * Combines the required and counter checks but not the URL check, and changes no view state.
     */
    fun isFieldValid(field: UserFieldView): Boolean {
        val textInputLayout = field.textInputLayout

        val isRequiredSatisfied = isRequiredSatisfied(field)
        // MULTIPLE fields skip the counter check altogether.
        val isWithinCounter = field.customField.valueType == ValueType.MULTIPLE ||
                isWithinCounter(textInputLayout)

        return isRequiredSatisfied && isWithinCounter
    }

    fun validateField(
        field: UserFieldView,
        showHelperText: Boolean = false
    ): Boolean {
        val textInputLayout = field.textInputLayout

        val isRequiredSatisfied = isRequiredSatisfied(field)
        val isUrlValid = isUrlValid(field)
        val isWithinCounter = field.customField.valueType == ValueType.MULTIPLE ||
                isWithinCounter(textInputLayout)

        val isValid = isRequiredSatisfied && isWithinCounter && isUrlValid

        // When showHelperText is true, valid text takes the fixed grey resource color; otherwise
        // it takes the theme's post_text color.
        val textColor = when (showHelperText) {
            true -> field.textInputLayout.context.resources.getColor(R.color.fixed_color_grey_99)
            false -> currentTheme(field.textInputLayout.context).getColor("post_text")
        }

        val errorColor = field.textInputLayout.context.resources.getColor(R.color.disciple_red)

        // Only the first failed check is shown, in the order required, too long, URL; a mandatory
        // empty URL field shows only the required message.
        when {
            !isRequiredSatisfied -> {
                textInputLayout.editText?.setTextColor(errorColor)
                // While an error is shown, the helper text is replaced by a single space, and the
                // else branch puts the field's own helper text back.
                field.textInputLayout.helperText = " "
                field.textInputLayout.error = requiredMessage
            }
            !isWithinCounter -> {
                textInputLayout.editText?.setTextColor(errorColor)
                field.textInputLayout.helperText = " "
                field.textInputLayout.error = tooLongMessage
            }
            !isUrlValid -> {
                textInputLayout.editText?.setTextColor(errorColor)
                field.textInputLayout.helperText = " "
                field.textInputLayout.error = invalidUrlMessage
            }
            else -> {
                // The helper text is restored only here, after an error cleared it; the error text
                // is cleared as well.
                field.textInputLayout.error = null
                field.textInputLayout.helperText = field.helperText
                textInputLayout.editText?.setTextColor(textColor)
            }
        }

        return isValid
    }
  
    /**
     * A null group, or one with no UserFieldView children, counts as valid; only direct children
     * are inspected, so fields inside nested groups are not reached.
     */
    fun isGroupValid(group: ViewGroup?): Boolean {
        group?.let {
            var allCorrect = true
      
            for (currentIndex in 0 until it.childCount) {
                val currentField = it.getChildAt(currentIndex)
      
                if (currentField is UserFieldView) {
                    // Every field is checked, even after one has failed
                    val fieldValid = isFieldValid(currentField)
                    allCorrect = allCorrect && fieldValid
                }
            }
      
            return allCorrect
        }
      
        return true
    }

    /**
     * Walks the children the same way as isGroupValid, but runs each field through validateField,
     * so the URL check also applies and every field's error display is updated.
     */
    fun validateGroup(group: ViewGroup?, showHelperText: Boolean): Boolean {
        group?.let {
            var allCorrect = true

            for (currentIndex in 0 until it.childCount) {
                val currentField = it.getChildAt(currentIndex)

                if (currentField is UserFieldView) {
                    // Every field is validated so each one shows its own error state
                    val fieldValid = validateField(currentField, showHelperText)
                    allCorrect = allCorrect && fieldValid
                }
            }

            return allCorrect
        }

        return true
    }
}
