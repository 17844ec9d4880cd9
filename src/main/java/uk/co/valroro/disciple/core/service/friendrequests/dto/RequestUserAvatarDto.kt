package uk.co.valroro.disciple.core.service.friendrequests.dto

/**
 * An avatar with its versions keyed by size name; without an id it is dropped.
 */
class RequestUserAvatarDto(
        val id: Long?,
        val versions: Map<String, UserImageVersionDto> = emptyMap()
)
