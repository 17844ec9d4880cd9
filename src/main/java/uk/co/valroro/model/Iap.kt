/*
 * Describes the in-app purchase catalogue: named products and subscriptions with their Android
 * store ids, plus the names that grant premium. Premium names are resolved to store ids by name
 * lookup. The product and subscription lists expose only the first Android id of each entry.
 */
package uk.co.valroro.model

class Iap {
    val premiumProducts: Array<String> = arrayOf()
    val premiumSubscriptions: Array<String> = arrayOf()
    val products: List<IapProduct> = listOf()
    val subscriptions: Array<IapSubscription> = arrayOf()

    /**
     * List of Android SKUs to check if user has premium account.
     */
    fun getAndroidPremiumSkus(): List<String> {
        val productIds = ArrayList<String>()

        premiumProducts.forEach {
            val productName = it
            // A name with no matching product is skipped; every id of a match is added, so
            // duplicates across entries are kept.
            val product = products.find { it.name == productName }
            product?.let { it.ids }?.let { productIds.addAll(it) }
        }

        premiumSubscriptions.forEach {
            val subscriptionName = it
            val subscription = subscriptions.find { it.name == subscriptionName }
            subscription?.let { it.ids }?.let { productIds.addAll(it) }
        }

        return productIds
    }

    fun getAndroidPremiumSkusAsArray(): Array<String> {
        return getAndroidPremiumSkus().toTypedArray()
    }

    fun getAndroidProducts(): Array<String> {
        // Products without Android entries, or whose first entry has a null id, are dropped.
        return products.map { it.androidProducts }
                .filter { it.isNotEmpty() }
                .mapNotNull { it[0].productId }
                .toTypedArray()
    }

    fun getAndroidSubscriptions(): Array<String> {
        return subscriptions.map { it.androidSubscriptions }
                .filter { it.isNotEmpty() }
                .mapNotNull { it[0].subscriptionId }
                .toTypedArray()
    }

    fun isConsumable(productId: String): Boolean {
        // If several entries share a productId, the last one seen decides consumability.
        val productIdToModel = mutableMapOf<String?, IapProductId>()

        for (product in products) {
            for (id in product.androidProducts) {
                productIdToModel[id.productId] = id
            }
        }
        if(productIdToModel.containsKey(productId)){
            val iapProductId = productIdToModel[productId]!!
            return iapProductId.consumable
        }
        // Unknown ids count as non-consumable.
        return false

    }

    override fun toString(): String {
        return "Iap(premiumProducts=${premiumProducts.contentToString()}, premiumSubscriptions=${premiumSubscriptions.contentToString()}, products=$products, subscriptions=${subscriptions.contentToString()})"
    }
}
