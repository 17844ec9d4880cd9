package uk.co.valroro.disciple.core.service.conversation.dto

class ConversationDto(
        val id: String,
        val memberships: Array<MembershipDto> = emptyArray(),
        val lastMessage: MessageDto?
)
