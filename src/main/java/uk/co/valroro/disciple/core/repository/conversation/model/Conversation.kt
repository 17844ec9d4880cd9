/*
 * Models a conversation whose memberships are split by relationship. The SELF member drives the
 * unread check, and the other members feed the display text and the other accessor.
 */
package uk.co.valroro.disciple.core.repository.conversation.model

import app.kernel.value.Identifiable as WithEntityId
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

data class Conversation(
        override val id: String,
        val memberships: Array<ConversationMembership>,
        val lastMessage: ConversationMessage?,
        val leavable: Boolean = false
) : WithEntityId {

    val others: List<ConversationMembership> get() {
        return memberships.filter {
            it.user.relationship != Relationship.SELF
        }
    }

    val self: ConversationMembership? get() {
        return memberships.filter {
            it.user.relationship == Relationship.SELF
        }.firstOrNull()
    }

    /**
     * Throws IndexOutOfBoundsException when every member is SELF or there are no members.
     */
    val other: ConversationMembership get() {
        return others[0]
    }

    fun hasNewMessages(): Boolean {
        val lastMessage = lastMessage
        val self = self
        // A missing message or a missing SELF member counts as read; any id mismatch counts as
        // unread.
        return lastMessage != null && self != null && lastMessage.id != self.lastReadMessageId
    }

    fun isParty(): Boolean {
        // Self is counted too, so three members make a party.
        return memberships.size > 2
    }

    fun getOthersText(): CharSequence {
        return others.map { it.user.displayName }.joinToString(", ")
    }
}
