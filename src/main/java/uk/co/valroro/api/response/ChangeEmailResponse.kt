/*
 * Wraps a single ResponseEmail object under the JSON field email.
 */
package uk.co.valroro.api.response

class ChangeEmailResponse(
    val email: ResponseEmail
)
