package uk.co.valroro.disciple.core.service.friendaccount.dto

/**
 * The user's value for one custom field.
 */
class CustomValueDto(
        val fieldId: Int,
        val value: String,
        val urlType: String?
)
