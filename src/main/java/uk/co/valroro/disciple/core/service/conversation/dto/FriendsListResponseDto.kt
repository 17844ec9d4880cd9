/*
 * One page of friendships; each entry wraps the friend under "friend" rather than giving the user
 * directly.
 */
package uk.co.valroro.disciple.core.service.conversation.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class FriendsListResponseDto(
        val friendships: List<FriendResponseDto> = emptyList(),
        val meta: MetaPaginationDto
)
