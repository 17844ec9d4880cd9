/*
 * Turns a nullable status string into a SubscriptionStatus. Null, unknown or failing input falls
 * back to none, and unknown names are logged.
 */
package uk.co.valroro.disciple.core.repository.account.model.value

import android.util.Log

enum class SubscriptionStatus {
    active, expired, none;
    companion object {
        fun parse(s: String?): SubscriptionStatus {
            val none = none
            if (s != null) {
                try {
                    // valueOf matches case exactly, so "Active" gives none.
                    return SubscriptionStatus.valueOf(s)
                } catch (e: IllegalArgumentException) {
                    Log.e("SubscriptionStatus"+this::parse.name, e.message)
                } catch (t: Throwable) {

                }
            }
            return none
        }
    }
}
