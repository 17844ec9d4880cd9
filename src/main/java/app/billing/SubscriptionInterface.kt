/*
 * Contract for screens that gate paid content: each supplies its BillingServiceManager and the two
 * dialogs shown to users without a subscription or without a confirmed email.
 */
package app.billing

/**
 * A screen that can sell a subscription: it holds the billing manager and shows the dialogs that
 * stand between a user and paid content (subscribe first, or confirm the email address first).
 */
interface SubscriptionInterface {
    fun getBillingServiceManager(): BillingServiceManager

    fun showNoSubscriptionDialog()

    fun showEmailConfirmationDialog()
}
