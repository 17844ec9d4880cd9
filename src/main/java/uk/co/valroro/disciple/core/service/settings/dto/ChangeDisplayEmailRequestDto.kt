package uk.co.valroro.disciple.core.service.settings.dto

/**
 * The new email address to set on the account.
 */
class ChangeDisplayEmailRequestDto(val email: String)
