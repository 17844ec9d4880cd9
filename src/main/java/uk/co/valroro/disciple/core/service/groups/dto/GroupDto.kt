package uk.co.valroro.disciple.core.service.groups.dto

import uk.co.valroro.disciple.core.service.common.CommonImageVersionsDto

/**
 * A group as the groups endpoints send it; any field may be missing.
 */
class GroupDto(
        val name: String?,
        val key: String?,
        val membershipType: String?,
        val postingPermission: String?,
        val hottestFilterEnabled: Boolean?,
        val membersCount: Int?,
        val userRole: String?,
        val description: String?,
        val layout: String?,
        val image: CommonImageVersionsDto?,
        val membershipStatus: String?,
        val membersViewable: Boolean?,
        val onefeed: Boolean?,
        val imageDefault: Boolean?
)
