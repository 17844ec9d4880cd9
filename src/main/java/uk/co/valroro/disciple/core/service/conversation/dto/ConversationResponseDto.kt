/*
 * Wraps a single conversation under the key "conversation".
 */
package uk.co.valroro.disciple.core.service.conversation.dto

class ConversationResponseDto(val conversation: ConversationDto)
