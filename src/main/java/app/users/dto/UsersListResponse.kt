/*
 * Holds one page of member list entries and the cursor for the next page; equality, hashing and
 * text cover both fields.
 */
package app.users.dto

import uk.co.valroro.disciple.core.repository.members.model.entity.MemberListEntry

class UsersListResponse(
        val users: List<MemberListEntry>,
        val nextPage: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as UsersListResponse
        if (users != other.users) return false
        if (nextPage != other.nextPage) return false
        return true
    }

    override fun hashCode(): Int {
        var result = users.hashCode()
        // A null nextPage adds 0 to the hash.
        result = 31 * result + (nextPage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UsersListResponse(users=$users, nextPage=$nextPage)"
    }

}
