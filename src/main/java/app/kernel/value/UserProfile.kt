/*
 * Profile value with a string id, a display name, a relationship and follow, mute, verify and
 * block flags. The relationship, avatar and blocked fields can change after construction. The
 * is-prefixed properties mirror the plain flags, and isBlocked also writes through to blocked.
 */
package app.kernel.value

import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.Relationship

class UserProfile(
    override val id: String,
    val displayName: String,
    var relationship: Relationship,
    val verified: Boolean,
    val followed: Boolean,
    var avatar: ImageFromApi? = null,
    val followers: Int = 0,
    val following: Int = 0,
    var blocked: Boolean = false,
    val muted: Boolean = false,
    val customUserValues: ArrayList<CustomValue> = arrayListOf()
) : Identifiable {

    /**
     * The flags under the Java-style names the profile screens read.
     */
    val isVerified: Boolean
        get() = verified

    val isFollowed: Boolean
        get() = followed

    val isMuted: Boolean
        get() = muted

    /**
     * The same value as blocked.
     */
    var isBlocked: Boolean
        get() = blocked
        /**
         * Without this, the isBlocked setter would compile to setBlocked and clash with the setter
         * for blocked.
         */
        @JvmName("setIsBlocked")
        set(value) {
            blocked = value
        }
}
