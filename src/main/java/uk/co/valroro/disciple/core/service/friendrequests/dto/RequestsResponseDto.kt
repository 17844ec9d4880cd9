/*
 * One page of friend requests; each request may lack its sender or its receiver.
 */
package uk.co.valroro.disciple.core.service.friendrequests.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class RequestsResponseDto(
        val friendRequests: List<FriendRequestDto> = emptyList(),
        val meta: MetaPaginationDto
)
