/*
 * The message as saved, returned after sending one.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

class CreateMessageResponseDto(val message: MessageDto)
