package uk.co.valroro.disciple.core.service.account.dto

/**
 * A custom profile field that the community defines.
 */
class CustomFieldDto(
        val id: Int,
        val title: String,
        val valueType: String?,
        val mandatory: Boolean,
        val showOnOnboarding: Boolean,
        val public: Boolean,
        val choices: List<ChoiceDto> = emptyList()
)
