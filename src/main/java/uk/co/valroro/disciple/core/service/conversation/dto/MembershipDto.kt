package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * One member of a conversation, with the last message that member has read, if any.
 */
class MembershipDto(
        val lastReadMessageId: String?,
        val user: FriendDto
)
