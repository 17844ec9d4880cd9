package uk.co.valroro.disciple.core.service.conversation.dto

/**
 * The body of a new message.
 */
class CreateMessageParamsDto(val content: String)
