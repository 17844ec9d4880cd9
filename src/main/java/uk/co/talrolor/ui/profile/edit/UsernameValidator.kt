/*
 * Wraps a TextInputValidator built once from the starting name, the maximum length and the
 * callback. Each validate call both returns the result and reports the outcome through that
 * callback.
 */
package uk.co.talrolor.ui.profile.edit

import app.form.validation.InputCallback
import app.form.validation.TextInputValidator

/**
 * Checks a new display name against the one the user started with and a maximum length; each
 * check reports its single outcome to the callback (too short, too long, unchanged or valid).
 */
class UsernameValidator(
    initialName: String?,
    maxLength: Int,
    callback: InputCallback
) {
    private val validator = TextInputValidator(initialName, maxLength, callback)

    fun validate(name: String?): Boolean = validator.validate(name)
}
