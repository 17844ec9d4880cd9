package uk.co.valroro.disciple.core.service.messaging.dto

/**
 * The chat session opened for the live stream; it may be missing.
 */
class ChatSessionResponseDto(val chatSession: ChatSessionDto?)
