/*
 * Declares the screen operations a settings presenter can call: progress, error, success and
 * dismissal display, keyboard and submit control, input clearing and text output.
 */
package app.di.services

interface SettingsView {
    fun showProgress()
    fun hideProgress()
    fun showGenericError()
    fun clearError()
    fun showSuccess()
    fun dismiss()
    fun showKeyboard()
    fun hideKeyboard()
    fun enableSubmit()
    fun disableSubmit()
    fun clearInput()
    fun showEmptyState()
    fun showEmail(email: String)
    fun showEmailError(error: String)
    fun showMessage(msg: String)
    /**
     * Lets callers turn an integer id into display text.
     */
    fun getString(string: Int): String
    fun showTitle(title: String)
    fun showWarning(warning: String)
    fun showHint(hint: String)
    fun finishView()
    fun restoreState()
}
