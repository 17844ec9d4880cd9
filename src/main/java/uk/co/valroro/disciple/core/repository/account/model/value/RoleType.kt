/*
 * Maps account roles to the server's strings. Account.canStream and Account.isArtist compare the
 * role against these constants.
 */
package uk.co.valroro.disciple.core.repository.account.model.value

enum class RoleType(val value: String) {
    ANONYMOUS("anonymous"),
    USER("user"),
    CONTRIBUTOR("contributor"),
    ARTIST("artist"),
    MANAGER("manager"),
    MODERATOR("moderator"),
    ADMINISTRATOR("administrator");

    companion object {
        /**
         * A null or unknown name gives USER.
         */
        fun getByName(name: String?): RoleType =
            values().firstOrNull { it.value == name } ?: USER
    }
}
