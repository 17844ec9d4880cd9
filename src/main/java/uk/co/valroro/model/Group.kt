/*
 * Converts between the server's group and the core Group entity, matching each enum in both
 * directions by its server string rather than by position. toCore sends a missing enum to the core
 * fromName as the empty string. The key doubles as id, so two groups without a key share the id
 * "".
 */
package uk.co.valroro.model

import uk.co.valroro.disciple.core.kernel.model.value.MembershipType as CoreMembershipType
import uk.co.valroro.disciple.core.kernel.model.value.UserMembership as CoreUserMembership
import uk.co.valroro.disciple.core.kernel.model.value.UserRole as CoreUserRole
import uk.co.valroro.disciple.core.kernel.model.entity.Group as CoreGroup
import uk.co.valroro.disciple.core.repository.posts.model.value.PostingPermission as CorePostingPermission

/**
 * A group as the server sends it, and where the current user stands in it.
 */
class Group(
        var key: String? = null,
        var name: String? = null,
        var description: String? = null,
        var membershipType: MembershipType? = null,
        var membershipStatus: UserMembership? = null,
        var postingPermission: PostingPermission? = null,
        var userRole: UserRole? = null,
        var membersCount: Int = 0,
        var onefeed: Boolean = false
) {
    /**
     * The key, by which walls refer to the group; "" without one.
     */
    val id: String
        get() = key.orEmpty()

    /**
     * The enums are matched by their server names; the core group gets no image or layout.
     */
    fun toCore(): CoreGroup = CoreGroup(
            name = name,
            key = key,
            membershipType = CoreMembershipType.fromName(membershipType?.value ?: ""),
            postingPermission = CorePostingPermission.fromName(postingPermission?.value ?: ""),
            membersCount = membersCount,
            userRole = CoreUserRole.fromName(userRole?.value ?: ""),
            description = description,
            userMembership = CoreUserMembership.fromName(membershipStatus?.value ?: ""),
            onefeed = onefeed
    )

    /**
     * Shows only key and name, leaving out description, counts and the enums.
     */
    override fun toString(): String = "Group(key=$key, name=$name)"

    companion object {
        /**
         * Null for a null core group; enums are matched by their server names.
         */
        fun fromCore(core: CoreGroup?): Group? = core?.let {
            // Each enum is found by scanning values() for the first constant whose value equals
            // the core one. For example, a core membership type with value "private" gives
            // PRIVATE, and a value with no local match gives null. postingPermission is read from
            // the core without a null check, unlike the other three.
            Group(
                    key = it.key,
                    name = it.name,
                    description = it.description,
                    membershipType = MembershipType.values().firstOrNull { type -> type.value == it.membershipType?.value },
                    membershipStatus = UserMembership.values().firstOrNull { status -> status.value == it.userMembership?.value },
                    postingPermission = PostingPermission.values().firstOrNull { permission -> permission.value == it.postingPermission.value },
                    userRole = UserRole.values().firstOrNull { role -> role.value == it.userRole?.value },
                    membersCount = it.membersCount,
                    onefeed = it.onefeed
            )
        }
    }
}
