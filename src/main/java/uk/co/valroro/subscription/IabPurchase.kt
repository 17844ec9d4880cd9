/*
 * Read-only purchase record whose fields start as null or 0 and have no setters; toString prints
 * the product id, token and state.
 */
package uk.co.valroro.subscription

class IabPurchase {

    val productId: String? = null
    val purchaseToken: String? = null
    val purchaseState: Int = 0
    val packageName: String? = null

    override fun toString(): String {
        return "IabPurchase{" +
                "productId='" + productId + '\''.toString() +
                ", purchaseToken='" + purchaseToken + '\''.toString() +
                ", purchaseState=" + purchaseState +
                '}'.toString()
    }
}
