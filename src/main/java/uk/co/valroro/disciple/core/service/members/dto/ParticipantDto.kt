package uk.co.valroro.disciple.core.service.members.dto

import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto

/**
 * A member of a group, an event or a post's likers.
 */
class ParticipantDto(
        val id: Long,
        val displayName: String,
        val relationship: String?,
        val acceptsFriendRequests: Boolean,
        val verified: Boolean,
        val avatar: CommonImageVersionsDto?,
        val friendsCount: Int,
        val postsCount: Int,
        val followed: Boolean,
        val followable: Boolean
)
