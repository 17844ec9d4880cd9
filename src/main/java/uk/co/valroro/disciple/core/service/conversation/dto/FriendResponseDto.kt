package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * One friendship of the list; it holds the friend.
 */
class FriendResponseDto(val friend: FriendDto)
