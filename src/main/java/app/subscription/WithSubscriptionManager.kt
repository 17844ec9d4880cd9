/*
 * Lets code that holds a screen reach that screen's billing service manager.
 */
package app.subscription

import app.billing.BillingServiceManager

/**
 * A screen that owns a billing service manager, through which subscriptions are bought and
 * checked.
 */
interface WithSubscriptionManager {
    fun getBillingServiceManager(): BillingServiceManager
}
