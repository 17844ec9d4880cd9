/*
 * Session's render hands the address on and closes for Success, shows the form for Ready and the
 * message for Error, and draws nothing for a null state.
 */
package app.di.services.sessions

/**
 * What the change-email dialog shows: the form (with its submit state and field error), a failed
 * request's message, or the address that the change went through with.
 */
sealed class ChangeEmailDialogView {
    data class Ready(val submitEnabled: Boolean, val emailError: String? = null) : ChangeEmailDialogView()
    data class Error(val message: String?) : ChangeEmailDialogView()
    data class Success(val email: String) : ChangeEmailDialogView()
}
