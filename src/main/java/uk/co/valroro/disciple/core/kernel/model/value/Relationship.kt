/*
 * Maps how the current user relates to another user to the server's strings. getByName accepts
 * either form, so "friend" and "FRIEND" both give FRIEND, while "Friend" gives NO_RELATION.
 */
package uk.co.valroro.disciple.core.kernel.model.value

/**
 * How the current user stands to another user; value is the server's name for it.
 */
enum class Relationship(val value: String) {
    SELF("self"),
    FRIEND("friend"),
    OUTGOING_FRIEND_REQUEST("outgoing_friend_request"),
    INCOMING_FRIEND_REQUEST("incoming_friend_request"),
    NO_RELATION("no_relation");

    companion object {
        /**
         * Matches the server name, or the constant's own name; anything else is NO_RELATION.
         */
        @JvmStatic
        fun getByName(name: String): Relationship =
                values().firstOrNull { it.value == name || it.name == name } ?: NO_RELATION
    }
}
