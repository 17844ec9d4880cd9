/*
 * Lets callers end a subscription without knowing how it runs.
 */
package reactive

/**
 * A handle on a running subscription, by which its owner ends it.
 */
interface SubscriptionHandle {
    fun unsubscribe()
}
