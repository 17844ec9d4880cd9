/*
 * A user on either side of a friend request; the id, name and avatar may be missing.
 */
package uk.co.valroro.disciple.core.service.friendrequests.dto

class RequestUserDto(
        val id: Long?,
        val displayName: String?,
        val relationship: String?,
        val acceptsFriendsRequests: Boolean,
        val verified: Boolean,
        val avatar: RequestUserAvatarDto?
)
