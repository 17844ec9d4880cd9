/*
 * Holds the signed-in user's profile, role and flags, and answers the questions screens ask of it.
 * Most fields are fixed at construction; email and accessibleGroups can change later. The group
 * helpers all read accessibleGroups. The role helpers compare the role against RoleType constants
 * directly, so a new role counts for neither streaming nor artist until it is added there.
 */
package uk.co.valroro.disciple.core.repository.account.model.entity

import org.joda.time.DateTime
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.entity.Group
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.account.model.value.RoleType
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus

/**
 * The signed-in user. accessibleGroups is filled from the groups repository after the account is
 * loaded; the repository keeps the whole object as JSON, so field names decide the stored format.
 */
class Account(
    val id: String,
    var email: String,
    val displayName: String?,
    val avatar: ImageFromApi?,
    val relationship: Relationship,
    val bornAt: DateTime?,
    val sex: String?,
    val acceptsFriendRequests: Boolean,
    val facebookUid: String?,
    val canPush: Boolean,
    val accessibleWalls: List<String>,
    val role: RoleType,
    val verified: Boolean,
    val emailConfirmationRequired: Boolean,
    val emailConfirmed: Boolean,
    val followed: Boolean,
    val followable: Boolean,
    val friendsCount: Int,
    val postsCount: Int,
    val customUserValues: ArrayList<CustomValue>,
    val trialTaken: Boolean,
    val agreedLegal: AgreedLegal?,
    val onboardingCompleted: Boolean,
    val subscriptionStatus: SubscriptionStatus
) {
    /**
     * Empty until set, so until then filteredAccessibleGroups gives an empty list,
     * getAccessibleGroup gives null and isAdminInSomeGroup gives false.
     */
    var accessibleGroups: List<Group> = arrayListOf()

    /**
     * The accessible groups whose key is one of the accessible walls, in group order.
     */
    val filteredAccessibleGroups: List<Group>
        get() = accessibleGroups.filter { accessibleWalls.contains(it.key) }

    /**
     * The url of the shortest avatar version at least 400 high, else of the highest one; empty
     * when there is no avatar.
     */
    fun getThumbnailUrl(): String {
        // A missing avatar returns "" at once. An avatar with no versions reaches lastOrNull on an
        // empty list and also gives "".
        val versions = avatar?.versions?.images ?: return ""
        val sorted = versions.sortedBy { it.height }
        // Heights 200, 480 and 800 pick 480. Heights 200 and 300 have none at least 400, so the
        // highest, 300, is used.
        return (sorted.firstOrNull { it.height >= 400 } ?: sorted.lastOrNull())?.baseUrl ?: ""
    }

    /**
     * Only administrators and artists can stream.
     */
    fun canStream(): Boolean = role == RoleType.ADMINISTRATOR || role == RoleType.ARTIST

    /**
     * Contributors and artists count as artists; administrators do not.
     */
    fun isArtist(): Boolean = role == RoleType.CONTRIBUTOR || role == RoleType.ARTIST

    /**
     * The first accessible group with this key; null when none has it (as User.getAccessibleGroup).
     */
    fun getAccessibleGroup(groupKey: String?): Group? = accessibleGroups.firstOrNull { it.key == groupKey }

    /**
     * True when any accessible group has the ADMIN role.
     */
    fun isAdminInSomeGroup(): Boolean = accessibleGroups.any { it.isAdmin }

    /**
     * When the configuration turns email confirmation off, the account counts as confirmed.
     */
    fun isEmailConfirmed(confirmationEnabled: Boolean): Boolean =
        !confirmationEnabled || !emailConfirmationRequired || emailConfirmed
}
