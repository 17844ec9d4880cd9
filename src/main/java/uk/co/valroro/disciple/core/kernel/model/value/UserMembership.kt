/*
 * Maps the user's standing in a group to the server's strings. Group writes it to a parcel by
 * constant name and reads it back with valueOf, not fromName.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The current user's membership of a group; value is the server's membership_status.
 */
enum class UserMembership(val value: String) {
    MEMBER("member"),
    NOT_MEMBER("not_member"),
    REQUESTED("requested");

    companion object {
        /**
         * Returns null for an unmatched name, including an empty one.
         */
        fun fromName(v: String): UserMembership? = values().firstOrNull { it.value == v }
    }
}
