/*
 * Maps member service DTOs to kernel model objects through functions on the companion, so no
 * instance is needed. toGroupMembershipRequest reuses toGroup and toParticipant, so a change to
 * either also changes how a request is mapped. Enum-like fields arrive as nullable strings and get
 * a fallback before being passed to fromName or getByName, so those lookups never receive null.
 */
package app.members.repository.converters

import java.util.ArrayList

import app.kernel.value.UserProfile
import posts.converters.PostsConverter

import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole
import uk.co.valroro.disciple.core.repository.members.model.entity.GroupMembershipRequest
import uk.co.valroro.disciple.core.repository.posts.model.value.PostingPermission
import uk.co.valroro.disciple.core.service.members.dto.GroupDto
import uk.co.valroro.disciple.core.service.members.dto.GroupMembershipRequestDto
import uk.co.valroro.disciple.core.service.members.dto.ParticipantDto

class MembersConverter {
    companion object {
        /**
         * Null membership, posting, role, layout and status names become the empty string before
         * lookup; the tenth and eleventh arguments are fixed at null and "-1" for every group.
         */
        fun toGroup(groupDto: GroupDto) = Group(
            groupDto.name,
            groupDto.key,
            MembershipType.fromName(groupDto.membershipType ?: ""),
            PostingPermission.fromName(groupDto.postingPermission ?: ""),
            groupDto.hottestFilterEnabled,
            groupDto.membersCount,
            UserRole.fromName(groupDto.userRole ?: ""),
            groupDto.description,
            LayoutType.fromName(groupDto.layout ?: ""),
            null,
            "-1",
            userMembership = UserMembership.fromName(groupDto.membershipStatus ?: ""),
            membersViewable = groupDto.membersViewable,
            onefeed = groupDto.onefeed,
            imageDefault = groupDto.imageDefault
        )

        /**
         * The numeric id becomes a string, a missing relationship falls back to NO_RELATION's
         * name, a missing avatar gives a null image, and custom values start as a new empty list.
         */
        fun toParticipant(user: ParticipantDto) = UserProfile(
            user.id.toString(),
            user.displayName,
            Relationship.getByName(user.relationship ?: Relationship.NO_RELATION.name),
            user.acceptsFriendRequests,
            user.verified,
            if (user.avatar != null) PostsConverter.toImage(user.avatar) else null,
            user.friendsCount,
            user.postsCount,
            user.followed,
            user.followable,
            ArrayList<CustomValue>()
        )

        fun toGroupMembershipRequest(groupMembershipRequestDto: GroupMembershipRequestDto) = GroupMembershipRequest(
            toGroup(groupMembershipRequestDto.group),
            toParticipant(groupMembershipRequestDto.user)
        )
    }
}
