package uk.co.valroro.disciple.core.service.friendrequests.dto

/**
 * The reply to a sent friend request.
 */
class RequestResponseDto(val friendRequest: FriendRequestDto?)
