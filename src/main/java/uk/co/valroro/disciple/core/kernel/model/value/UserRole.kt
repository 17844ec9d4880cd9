/*
 * Maps a group role to the server's string. A role that fromName cannot match reads as null, which
 * Group.isAdmin treats as not admin.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The current user's role in a group; value is the server's user_role.
 */
enum class UserRole(val value: String) {
    ADMIN("admin"),
    MEMBER("member");

    companion object {
        /**
         * Returns null for an unmatched name, including an empty one.
         */
        fun fromName(v: String): UserRole? = values().firstOrNull { it.value == v }
    }
}
