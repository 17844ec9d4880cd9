/*
 * Immutable event value wrapping one friend's UserProfile.
 */
package app.events2

import app.kernel.value.UserProfile

data class UpdateFriend(val friend: UserProfile)
