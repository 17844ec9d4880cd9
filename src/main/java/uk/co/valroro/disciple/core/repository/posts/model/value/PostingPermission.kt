/*
 * Maps the server's posting-permission strings to enum constants; value holds the exact string
 * that each constant matches.
 */
package uk.co.valroro.disciple.core.repository.posts.model.value

enum class PostingPermission(val value: String) {
    EVERYONE("everyone"),
    ADMINS("admins");

    /**
     * fromName compares against value, not the constant name, so "EVERYONE" in upper case still
     * yields ADMINS.
     */
    companion object {
        /**
         * Unknown names, the empty string included, fall back to ADMINS, so posting stays closed
         * unless the server opens it.
         */
        fun fromName(name: String): PostingPermission =
            values().firstOrNull { it.value == name } ?: ADMINS
    }
}
