/*
 * A conversation with its members and last message; @JvmOverloads lets Java callers omit the
 * defaulted fields.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

class ConversationDto @JvmOverloads constructor(
        val id: String,
        val memberships: Array<MembershipDto> = emptyArray(),
        val lastMessage: MessageDto?,
        val leavable: Boolean = false
)
