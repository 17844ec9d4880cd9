/*
 * Email check on Android's EMAIL_ADDRESS pattern, used by the String extension below and by
 * InputValidator.
 */
package uk.co.valroro.validation

import android.util.Patterns

object EmailValidator {
    /**
     * Surrounding spaces are ignored; an empty address is not valid.
     */
    @JvmStatic
    fun isValid(email: String): Boolean {
        val trimmed = email.trim()
        return trimmed.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()
    }
}

fun String.isValidEmail(): Boolean = EmailValidator.isValid(this)
