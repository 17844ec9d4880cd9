/*
 * One page of a conversation's messages, with required paging data.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class MessagesResponseDto(
        val messages: List<MessageDto> = emptyList(),
        val meta: MetaPaginationDto
)
