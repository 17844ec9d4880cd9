package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * Starts a conversation with the given users.
 */
class CreateConversationRequestDto(val recipientIds: List<Long>)
