package uk.co.valroro.disciple.core.service.friendaccount.dto

/**
 * Another user's profile as the server sends it; the id may be missing.
 */
class FriendAccountDto(
        val id: Long?,
        val displayName: String?,
        val relationship: String?,
        val acceptsFriendRequests: Boolean,
        val verified: Boolean,
        val avatar: AccountAvatarDto?,
        val friendsCount: Int,
        val postsCount: Int,
        val followed: Boolean,
        val followable: Boolean,
        val customUserValues: List<CustomValueDto> = emptyList()
)
