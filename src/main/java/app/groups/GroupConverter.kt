/*
 * Builds the Group entity from a groups-service DTO, filling every field with a default when the
 * DTO or the field is missing.
 */
package app.groups

import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.LayoutType
import uk.co.valroro.disciple.core.kernel.model.value.MembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole
import uk.co.valroro.disciple.core.repository.posts.model.value.PostingPermission
import uk.co.valroro.disciple.core.service.groups.dto.GroupDto

import posts.converters.PostsConverter

class GroupConverter {
    companion object {
        /**
         * Accepts a null DTO and still returns a Group: name, key and description stay null,
         * enum-like fields are looked up with an empty name, counts become 0, membersViewable
         * becomes true and the other flags false; accountId is always "-1" and image is converted
         * only when present.
         */
        fun toGroup(dto: GroupDto?) = Group(
                name = dto?.name,
                key = dto?.key,
                membershipType = MembershipType.fromName(dto?.membershipType ?: ""),
                postingPermission = PostingPermission.fromName(dto?.postingPermission ?: ""),
                hottestFilterEnabled = dto?.hottestFilterEnabled ?: false,
                membersCount = dto?.membersCount ?: 0,
                userRole = UserRole.fromName(dto?.userRole?:""),
                description = dto?.description,
                layout = LayoutType.fromName(dto?.layout ?: ""),
                image = dto?.image?.let { PostsConverter.toImage(it) },
                accountId = "-1",
                userMembership = UserMembership.fromName(dto?.membershipStatus ?: ""),
                membersViewable = dto?.membersViewable ?: true,
                onefeed = dto?.onefeed ?: false,
                imageDefault = dto?.imageDefault ?: false
        )
    }
}
