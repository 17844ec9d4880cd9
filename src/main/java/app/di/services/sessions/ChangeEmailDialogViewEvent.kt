/*
 * Validated carries the same two fields as ChangeEmailDialogView.Ready, Succeeded the same address
 * as Success, and Failed the same nullable message as Error.
 */
package app.di.services.sessions

/**
 * What happens to the change-email dialog: the typed address was checked, or the server's answer
 * to a change came back.
 */
sealed class ChangeEmailDialogViewEvent {
    data class Validated(val submitEnabled: Boolean, val emailError: String?) : ChangeEmailDialogViewEvent()
    data class Succeeded(val email: String) : ChangeEmailDialogViewEvent()
    data class Failed(val message: String?) : ChangeEmailDialogViewEvent()
}
