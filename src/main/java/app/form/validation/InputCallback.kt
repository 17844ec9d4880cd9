/*
 * Receives the outcome of a text validation, one method per result.
 */
package app.form.validation

interface InputCallback {
    fun onValid()
    fun onUnchanged()
    fun onTooLong()
    fun onTooShort()
}
