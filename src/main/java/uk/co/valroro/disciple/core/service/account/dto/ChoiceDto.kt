package uk.co.valroro.disciple.core.service.account.dto

/**
 * One option of a choice field.
 */
class ChoiceDto(
        val id: Int,
        val label: String
)
