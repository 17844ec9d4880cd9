/*
 * One page of conversations; meta is required, and each entry may lack a last message.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class ConversationsDto(
        val conversations: List<ConversationDto> = emptyList(),
        val meta: MetaPaginationDto
)
