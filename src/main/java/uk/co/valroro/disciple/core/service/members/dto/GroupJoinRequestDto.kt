package uk.co.valroro.disciple.core.service.members.dto

/**
 * The reply to joining a group: a pending request for a closed group, or the membership of an open
 * one.
 */
class GroupJoinRequestDto(
        val groupMembershipRequest: GroupMembershipRequestDto?,
        val groupMembership: GroupDto?
)
