package uk.co.valroro.disciple.core.service.members.dto

import h.h.d.y.c
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

class GroupMembershipRequestResponseDto(
        val groupMembershipRequests: List<GroupMembershipRequestDto>,
        @c("meta") var metaPagination: MetaPaginationDto)
