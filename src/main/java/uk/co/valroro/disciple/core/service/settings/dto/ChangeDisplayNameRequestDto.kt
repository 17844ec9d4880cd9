package uk.co.valroro.disciple.core.service.settings.dto

/**
 * The new display name to set on the account.
 */
class ChangeDisplayNameRequestDto(val displayName: String)
