/*
 * Pairs a conversation member with the id of the last message they read, which is null when there
 * is none.
 */
package uk.co.valroro.disciple.core.repository.conversation.model

import app.kernel.value.UserProfile

data class ConversationMembership(
        val lastReadMessageId: String?,
        val user: UserProfile
)
