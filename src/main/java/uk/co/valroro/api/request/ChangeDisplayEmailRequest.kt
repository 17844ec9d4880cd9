package uk.co.valroro.api.request

/**
 * Body of an email change, sent as "email".
 */
data class ChangeDisplayEmailRequest(val email: String)
