/*
 * Carries one flag telling the caller whether the email change still needs confirmation.
 */
package uk.co.valroro.disciple.core.service.settings.dto

class ResponseEmailDto(
        val requiresConfirmation: Boolean
)
