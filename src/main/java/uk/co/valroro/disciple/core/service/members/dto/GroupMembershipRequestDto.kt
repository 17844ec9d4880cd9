package uk.co.valroro.disciple.core.service.members.dto

/**
 * A user's request to join a group.
 */
class GroupMembershipRequestDto(
        val group: GroupDto,
        val user: ParticipantDto
)
