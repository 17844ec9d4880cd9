package uk.co.valroro.disciple.core.repository.conversation.model

import app.kernel.value.UserProfile
import org.joda.time.DateTime
import app.kernel.value.Identifiable as WithEntityId

data class ConversationMessage(
        override val id: String,
        val content: String,
        val sentAt: DateTime,
        val author: UserProfile
) : WithEntityId
