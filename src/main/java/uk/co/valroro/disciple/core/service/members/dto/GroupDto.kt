package uk.co.valroro.disciple.core.service.members.dto

/**
 * A group as the members endpoints send it.
 */
class GroupDto(
        val name: String?,
        val key: String?,
        val membershipType: String?,
        val postingPermission: String?,
        val hottestFilterEnabled: Boolean,
        val membersCount: Int,
        val userRole: String?,
        val description: String?,
        val layout: String?,
        val membershipStatus: String?,
        val membersViewable: Boolean,
        val onefeed: Boolean,
        val imageDefault: Boolean
)
