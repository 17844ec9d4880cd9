/*
 * Wraps the custom field definitions returned by getCustomUserFields.
 */
package uk.co.valroro.disciple.core.service.account.dto

class CustomUserFieldsDto(val customUserFields: List<CustomFieldDto> = emptyList())
