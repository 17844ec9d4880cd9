/*
 * Wraps the address string sent when changing the email.
 */
package repository.settings.model

data class Email(val email: String) {

}
