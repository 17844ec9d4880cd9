/*
 * Both checks read the field's current text, set or clear its error message, and return the
 * result, so a form can run each check and combine the answers.
 */
package uk.co.valroro.validation

import android.widget.EditText
import uk.co.valroro.omd.R

/**
 * Checks a sign-in field and shows its error on the field when it fails, clearing it otherwise.
 */
object InputValidator {
    const val MIN_PASSWORD_LENGTH = 8

    @JvmStatic
    fun isValidEmail(editText: EditText): Boolean {
        val valid = EmailValidator.isValid(editText.text.toString())
        editText.error = if (valid) null else editText.context.getString(R.string.error_message_validate_email)
        return valid
    }

    /**
     * At least eight characters, spaces at either end not counted.
     */
    @JvmStatic
    fun isValidPassword(editText: EditText): Boolean {
        // Counts characters after trimming: " abcdefg " has 7 and fails, while "abcdefgh" has 8
        // and passes.
        val valid = editText.text.toString().trim().length >= MIN_PASSWORD_LENGTH
        editText.error = if (valid) null else editText.context.getString(R.string.minimum_eight_characters)
        return valid
    }
}
