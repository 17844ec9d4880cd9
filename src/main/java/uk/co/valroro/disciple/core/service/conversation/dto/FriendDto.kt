package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * A user as listed among friends and conversation members; the id may be missing.
 */
class FriendDto(
        val id: Long?,
        val displayName: String?,
        val relationship: String?,
        val acceptsFriendsRequests: Boolean,
        val verified: Boolean,
        val avatar: FriendAvatarDto?,
        val friendsCount: Int,
        val postsCount: Int
)
