/*
 * The field definitions, matched to CustomValueDto through fieldId against CustomFieldDto.id.
 */
package uk.co.valroro.disciple.core.service.friendaccount.dto

class CustomUserFieldsDto(val customUserFields: List<CustomFieldDto> = emptyList())
