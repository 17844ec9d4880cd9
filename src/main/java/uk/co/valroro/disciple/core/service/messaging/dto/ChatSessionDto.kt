/*
 * Identifies a live stream's chat session by its numeric id.
 */
package uk.co.valroro.disciple.core.service.messaging.dto

class ChatSessionDto(val id: Long)
