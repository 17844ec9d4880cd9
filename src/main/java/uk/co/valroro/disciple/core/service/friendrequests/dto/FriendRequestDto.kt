package uk.co.valroro.disciple.core.service.friendrequests.dto

/**
 * A friend request between two users; either side may be missing.
 */
class FriendRequestDto(
        val sender: RequestUserDto?,
        val receiver: RequestUserDto?
)
