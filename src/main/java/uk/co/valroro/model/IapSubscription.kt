/*
 * Laid out like IapProduct but for subscriptions, with its Android entry class nested here. Both
 * toString overrides spell out their fields, so a logged subscription shows every store id, down
 * to each subscriptionId.
 */
package uk.co.valroro.model

/**
 * A subscription as the configuration lists it: its name, the store ids it goes by, and its
 * Android store entries.
 */
class IapSubscription(
        val name: String = "",
        val ids: List<String>? = null,
        val androidSubscriptions: List<AndroidSubscription> = listOf()
) {
    /**
     * One Android store entry of a subscription.
     */
    class AndroidSubscription(val subscriptionId: String? = null) {
        override fun toString(): String = "AndroidSubscription(subscriptionId=$subscriptionId)"
    }

    override fun toString(): String = "IapSubscription(name=$name, ids=$ids, androidSubscriptions=$androidSubscriptions)"
}
