package uk.co.valroro.api.request

/**
 * An anonymous account is created with a password only.
 */
data class RegisterAnonymousUserRequest(val password: String)
