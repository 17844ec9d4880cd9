package uk.co.valroro.disciple.core.service.settings.dto

/**
 * The outcome of a name change: error holds the field and the message of a refused name, and is
 * null when the name was taken.
 */
class ChangeDisplayNameResponseDto(val error: Pair<String, String>? = null)
