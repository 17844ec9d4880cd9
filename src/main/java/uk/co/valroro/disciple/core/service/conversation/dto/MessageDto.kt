/*
 * A sent message; unlike most DTOs here, every field is non-null.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

import org.joda.time.DateTime

class MessageDto(
        val id: String,
        val content: String,
        val sentAt: DateTime,
        val author: FriendDto
)
