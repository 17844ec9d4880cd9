package uk.co.valroro.disciple.core.service.friendaccount.dto

/**
 * An avatar with its versions keyed by size name; without an id no image is built.
 */
class AccountAvatarDto(
        val id: Long?,
        val versions: Map<String, AccountImageVersionDto> = emptyMap()
)
