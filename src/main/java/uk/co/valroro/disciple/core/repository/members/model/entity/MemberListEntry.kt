/*
 * Models the rows of a member list: two header rows, entries for members, and entries for group
 * join requests, each with its own id.
 */
package uk.co.valroro.disciple.core.repository.members.model.entity

import app.kernel.value.UserProfile as Friend
import app.kernel.value.Identifiable as WithEntityId

sealed class MemberListEntry(override val id: String) : WithEntityId {

    /**
     * Header ids are the enum constant names, so every instance of one header kind shares the same
     * id.
     */
    class RequestHeader : MemberListEntry(MemberListEntryHeader.REQUEST_HEADER.name)

    class MembersHeader : MemberListEntry(MemberListEntryHeader.MEMBERS_HEADER.name)

    class Member(val participant2: Friend) : MemberListEntry(participant2.id)

    /**
     * A request entry reuses its request's group-user id, while a member entry reuses the user's
     * id.
     */
    class MemberRequest(val groupMembershipRequest: GroupMembershipRequest) : MemberListEntry(groupMembershipRequest.id)
}
