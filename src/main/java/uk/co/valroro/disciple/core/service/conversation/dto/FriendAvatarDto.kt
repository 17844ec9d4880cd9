package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * An avatar with its versions keyed by size name; without an id it is not shown.
 */
class FriendAvatarDto(
        val id: Long?,
        val versions: Map<String, FriendsImageVersionDto> = emptyMap()
)
