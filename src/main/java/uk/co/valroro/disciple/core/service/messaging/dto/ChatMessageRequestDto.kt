package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * A message sent to the live chat.
 */
class ChatMessageRequestDto(val content: String)
