package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * A message to send: the conversation it goes to, and the body that is posted there.
 */
class CreateMessageRequestDto(
        val conversationId: Long,
        val content: CreateMessageParamsDto
)
