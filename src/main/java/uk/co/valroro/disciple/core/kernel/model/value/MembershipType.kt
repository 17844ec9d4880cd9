/*
 * Maps group membership kinds to the server's strings. fromName matches them case-sensitively, so
 * "PUBLIC" gives null, not PUBLIC.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * Who may join a group; value is the server's membership_type.
 */
enum class MembershipType(val value: String) {
    PUBLIC("public"),
    PRIVATE("private"),
    SECRET("secret"),
    MANDATORY("mandatory");

    companion object {
        /**
         * Returns null for an unmatched name, including an empty one.
         */
        fun fromName(v: String): MembershipType? = values().firstOrNull { it.value == v }
    }
}
