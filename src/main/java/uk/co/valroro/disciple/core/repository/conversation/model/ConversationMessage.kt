/*
 * One conversation message, with its text, send time and author. Its id serves Identifiable, and
 * data class equality compares all four fields.
 */
package uk.co.valroro.disciple.core.repository.conversation.model

import app.kernel.value.Identifiable
import app.kernel.value.UserProfile
import org.joda.time.DateTime

data class ConversationMessage(
        override val id: String,
        val content: String,
        val sentAt: DateTime,
        val author: UserProfile
) : Identifiable
