/*
 * Pairs a list of participants with pagination metadata; users is empty when the constructor gets
 * no users argument.
 */
package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class GetMembersResponseDto(
   val users: List<ParticipantDto> = emptyList(),
    val meta: MetaPaginationDto
)
