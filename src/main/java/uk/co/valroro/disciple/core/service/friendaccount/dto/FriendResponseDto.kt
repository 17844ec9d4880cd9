package uk.co.valroro.disciple.core.service.friendaccount.dto

/**
 * The profile arrives under the JSON key "user".
 */
class FriendResponseDto(val user: FriendAccountDto)
