/*
 * Carries one flag telling whether the email requires confirmation.
 */
package uk.co.valroro.api.response

class ResponseEmail(
    val requiresConfirmation: Boolean
)
